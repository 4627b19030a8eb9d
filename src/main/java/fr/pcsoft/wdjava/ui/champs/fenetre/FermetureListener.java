/*
 * Callback handed a WDFenetre; each window keeps a list of them in ecouteursFermeture.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

public interface FermetureListener
{
	void onFermeture(WDFenetre fenetre);
}
