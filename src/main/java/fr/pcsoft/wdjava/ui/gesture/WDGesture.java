package fr.pcsoft.wdjava.ui.gesture;

import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * <p>Définition des constantes liées aux gestions des événements utilisateurs sur l'écran</p>     
 */
public class WDGesture {
	/**
	 * Direction du mouvement de gauche à droite.
	 */
	public static final int GAUCHE_A_DROITE = 1;

	/**
	 * Direction du mouvement de droite à gauche.
	 */
	public static final int DROITE_A_GAUCHE = 2;

	/**
	 * Direction du mouvement de bas en haut
	 */
	public static final int BAS_EN_HAUT = 11;

	/**
	 * Direction du mouvement de haut en bas
	 */
	public static final int HAUT_EN_BAS = 12;
	
	// Propriétés liées au geste en cours.
	public final static WDEntier4 Direction = new WDEntier4(GAUCHE_A_DROITE);
	public final static WDEntier4 Distance = new WDEntier4(0);
	public final static WDEntier4 Vitesse = new WDEntier4(0);
}
