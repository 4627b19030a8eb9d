package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * A pane of a tab control: it holds controls and has a place among the panes.
 */
public interface Volet
{
	void ajouterFils(String nom, ChampBase fils);

	void setIndice(int indice);

	/**
	 * @return the offset (x, y) of the pane's area in the tab control
	 */
	int[] getPositionVolet();

	boolean isVoletOnglet();
}
