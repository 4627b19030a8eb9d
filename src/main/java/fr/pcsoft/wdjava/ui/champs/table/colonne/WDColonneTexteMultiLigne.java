/*
 * Multi-line text column: it creates a multi-line input field and, after base initialisation, caps
 * the field's lines at the table's limit.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieMultiLigne;

/**
 * Classe représentant une colonne type texte mulit-lignes d'une table
 */
public class WDColonneTexteMultiLigne extends TextColumnBase<WDChampSaisieMultiLigne> {

	/**
	 * @see fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn#terminerInitialisation()
	 */
	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		int nbMaxLigneDansLigne = table.getNbMaxLines();
		// A zero or negative limit skips setMaxLines and keeps the field's default. With a limit
		// of 3, each cell is capped at three lines.
		if (nbMaxLigneDansLigne > 0) {
			champ.setMaxLines(nbMaxLigneDansLigne);
		}
	}

	/**
	 * @see fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn#createChamp()
	 */
	@Override
	protected WDChampSaisieMultiLigne createChamp() {
		return new WDChampSaisieMultiLigne(this);
	}
}
