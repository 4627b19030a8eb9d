package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * <p>
 * Version de {@link RepetitionItem} ajoutant la notion de valeur mémorisée. 
 * </p>
 *
 */
public class MemorizedValueElement extends RepetitionItem {
	/**
	 * <p>
	 * Construction d'un élément de la collection  
	 * </p>
	 * @param _ownerCtl Contrôle associé
	 * @param _abstractList la liste d'objets WLangage associés à l'élément
	 * @param _memorizedValue valeur mémorisée 
	 */
	public MemorizedValueElement(ListChampBase _ownerCtl, WDObjet[] _abstractList, WDObjet _memorizedValue) {
		super(_ownerCtl, _abstractList);
		this.memorizedValue = _memorizedValue;
	}
	
	/**
	 * {@inheritDoc} 
	 * @see fr.pcsoft.wdjava.ui.champs.repetition.RepetitionItem#getValeurMemorisee()
	 */
	@Override
	public WDObjet getValeurMemorisee() {
		return this.memorizedValue;
	}
	
	private WDObjet memorizedValue = null;
}
