package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * Paire d'entiers.
 *
 */
final class IntPair {
	
	int first=0,second=0;
	
	/**
	 * Définit les deux valeurs de la paire.
	 */
	public final void set(int pnValeur, int pnTaille) {
		first=pnValeur;
		second=pnTaille;
	}
}
