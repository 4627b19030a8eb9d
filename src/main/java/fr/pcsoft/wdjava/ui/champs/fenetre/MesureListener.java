/*
 * Callback handed a WDFenetre; each window holds at most one, in its ecouteurMesure field.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

public interface MesureListener
{
	void onMesure(WDFenetre fenetre);
}
