/*
 * Single-line text column: its cells are edited through a simple input field with the text options
 * inherited from TextColumnBase.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;

public class WDColonneTexteSimple extends TextColumnBase<WDChampSaisieSimple> {

	/**
	 * @see fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn#createChamp()
	 */
	@Override
	protected WDChampSaisieSimple createChamp() {
		return new WDChampSaisieSimple(this);
	}	
}
