package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.UiHost;

/**
 * What the Table* functions of the language do on a control (WDAPITable_Commun). Row numbers count from 1; -1 stands
 * for the selected row; a row given as a string holds its column values separated by tabs.
 */
public interface TableContract extends UiHost
{
	/** @return the number of the first row shown */
	int _tablePosition();

	/** Scrolls so that this row is the first one shown. */
	void _tablePosition(int position);

	/** @return the number of the n-th selected row (n from 1), -1 when there is none */
	int _tableSelect(int rang);

	/** @return the number of the first selected row, -1 when there is none */
	int _tableSelect();

	/** @return how many rows are selected */
	WDEntier4 _tableSelectOccurrence();

	/** Selects the current row. */
	void _tableSelectPlus();

	/** Adds these rows (from 1) to the selection. */
	void _tableSelectPlus(int[] lignes);

	/** Clears the selection. */
	void _tableSelectMoins();

	/** Takes these rows (from 1) out of the selection. */
	void _tableSelectMoins(int[] lignes);

	/** @return the number of rows (kind 1) or of columns (kind 2) */
	WDEntier4 _tableOccurrence(int kind);

	/** Shows the row of that number, or reloads the rows (from the bound source) when given a string. */
	void _tableAffiche(int position);

	void _tableAffiche(String mode);

	/** Adds a row given as a tab-separated string. */
	WDBooleen _tableAjoute(String ligne);

	/** Adds a row given column by column; @return its number */
	WDEntier4 _tableAjouteLigne(Object[] valeurs);

	/** Inserts a row given as a tab-separated string before that row. */
	WDBooleen _tableInsere(String ligne, int position);

	void _tableInsereLigne(int position, Object[] valeurs);

	/** Replaces the values of a row (-1: the selected one) with a tab-separated string. */
	void _tableModifie(String ligne, int position);

	void _tableModifieLigne(int position, Object[] valeurs);

	void _tableSupprimeTout();

	/** Deletes the row of that number (-1: the selected rows). */
	void _tableSupprime(int position, boolean garderValeur);

	/**
	 * Moves a row before the row {@code destination} of the table {@code cible}; with {@code destination}
	 * Integer.MIN_VALUE, swaps the row with the row numbered by {@code cible} (TableEchangeLigne).
	 *
	 * @return the new number of the moved row
	 */
	WDEntier4 _tableDeplaceLigne(int ligne, WDObjet cible, int destination) throws ChampException;
}
