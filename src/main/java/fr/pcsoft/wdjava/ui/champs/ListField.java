package fr.pcsoft.wdjava.ui.champs;

/**
 * A list control that the code can show from a row (ListeAffiche) and scroll to a row.
 */
public interface ListField
{
	/**
	 * Shows the list again from that row (from 1) of its bound source.
	 */
	void listeAffiche(int indice);

	/**
	 * Scrolls so that the row (from 1) shows.
	 */
	void getPosition(int position);
}
