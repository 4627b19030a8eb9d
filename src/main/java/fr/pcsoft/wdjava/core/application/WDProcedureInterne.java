package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDCallback;

/**
 * An internal procedure (declared inside another procedure or event): the call context finds it by name
 * and it gives the callback that runs it.
 */
public abstract class WDProcedureInterne {

	private final String nom;

	protected WDProcedureInterne(String nom) {
		this.nom = nom;
	}

	public final String getNom() {
		return nom;
	}

	/**
	 * The callback that runs the procedure with the given number of parameters, or null.
	 * @param avecSuffixe true when the procedure was named with the internal procedure suffix
	 */
	public abstract WDCallback getCallback(boolean avecSuffixe, int nbParametres);

	@Override
	public String toString() {
		return nom;
	}
}
