package fr.pcsoft.wdjava.ui.champs.onglet;

/**
 * Told when the user selects another pane.
 */
public interface VoletSelectionListener
{
	void onSelectionVolet(int indice);
}
