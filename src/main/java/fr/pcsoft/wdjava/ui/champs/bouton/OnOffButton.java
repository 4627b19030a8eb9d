package fr.pcsoft.wdjava.ui.champs.bouton;

import fr.pcsoft.wdjava.ui.champs.ChampInstallable;

/**
 * Interface des champs à 2 états.
 */
public interface OnOffButton extends ChampInstallable {

	/**
	 * @return l'état actuel du champ
	 */
	boolean isOnOff();
	
	/**
	 * Permet de modifier la temporisation du bouton.
	 * 
	 * @param pDelai Le délai.
	 */
	void setDelai( int pDelai );
}
