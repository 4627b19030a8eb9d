package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.fenetre.ChampContainer;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDChampFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

/**
 * <p>
 * Ensemble des informations relatives à une fenêtre interne d'un élément de la collection de la zone répétée 
 * </p>
 *
 */
class InternalWindowElement extends RepetitionItem {
	public InternalWindowElement(ListChampBase ownerCtl, WDObjet[] abstractList )
	{
		super(ownerCtl,abstractList);
	}
	
	/**
	 * {@inheritDoc} 
	 * @see fr.pcsoft.wdjava.ui.champs.repetition.RepetitionItem#getElement(java.lang.String, boolean)
	 */
	@Override
	public WDObjet getElement( String _name , boolean bRecurse ) {
		if( internalWindow!=null ) {
			if( StringUtils.compare(_name, internalWindow.getName(), 20)==0 )
				return internalWindow;
			else {
				WDObjet obj = internalWindow.getElement(_name, false);
				if( obj!=null )
					return obj;
			}
		}
		
		return super.getElement(_name, bRecurse);
	}
	

	final void releaseInternalWindow() {
		if( this.internalWindow!=null ) {
			this.internalWindow.setKeepAlive(false);
			ChampBase ci = (ChampBase)this.internalWindow.getChampFenetreInterne();
			if( ci==null || !(ci instanceof WDChampFenetreInterne) ) {
				ChampContainer ctm = (ChampContainer)this.internalWindow.getFenetreMere();
				if( ctm!=null )
					ctm.supprimerFenetreInterne(this.internalWindow);
				this.internalWindow.release();
			}
			else ((WDChampFenetreInterne)ci).setFI(null);
			this.internalWindow = null;
		}
	}
	
	/**
	 * {@inheritDoc} 
	 * @see fr.pcsoft.wdjava.ui.champs.repetition.RepetitionItem#release()
	 */
	@Override
	public void release() {
		super.release();
		this.releaseInternalWindow();
	}
	
	/**
	 * <p>
	 * Récupérer l'instance de {@link WDFenetreInterne}
	 * </p>
	 * @return WDFenetreInterne
	 */
	public WDFenetreInterne getInternalWindow() {
		return this.internalWindow;
	}
	
	/**
	 * <p>
	 * Assigner une instance de {@link WDFenetreInterne}. 
	 * </p>
	 * @param _internalWindow {@link WDFenetreInterne}
	 */
	public void  setInternalWindow(WDFenetreInterne _internalWindow) {
		this.internalWindow = _internalWindow;
	}
	
	private WDFenetreInterne internalWindow;
}
