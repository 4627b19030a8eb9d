/*
 * Callback handed a WDFenetre; each window keeps a list of them in ecouteursTaille.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

public interface ChangementTailleListener
{
	void onChangementTaille(WDFenetre fenetre);
}
