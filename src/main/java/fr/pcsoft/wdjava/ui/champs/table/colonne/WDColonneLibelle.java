package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;

/**
 * Shows text in a simple input field, but isEditable always returns false.
 */
public class WDColonneLibelle extends AbstractTableColumn<WDChampSaisieSimple> {

	/**
	 * @see fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn#createChamp()
	 */
	@Override
	protected WDChampSaisieSimple createChamp() {
		return new WDChampSaisieSimple(this);
	}

	/**
	 * Méthode permettant d'indiquer s'il est possible d'éditer une cellule d'une colonne.
	 * 
	 * @return boolean : flag indiquant si une cellule de la colonne peut être éditée.
	 */
	@Override
	public boolean isEditable() {
		return false;
	}

	/**
	 * Forwarded directly to the field.
	 */
	protected final void setMiseABlancSiZero(boolean p_miseABlancSiZero) {
		champ.setMiseABlancSiZero(p_miseABlancSiZero);
	}
}
