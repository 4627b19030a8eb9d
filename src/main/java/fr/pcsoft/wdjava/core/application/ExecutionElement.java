package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.database.hf.HFContexte;

/**
 * A piece of code being run (a procedure, an event of a window or control): the call context keeps a stack of them.
 */
public class ExecutionElement {

	private final String nom;
	private final IWDEnsembleElement ensemble;
	private final Object objet;
	private HFContexte hfContext = null;

	public ExecutionElement(String nom, IWDEnsembleElement ensemble, Object objet) {
		this.nom = nom;
		this.ensemble = ensemble;
		this.objet = objet;
	}

	public final String getNom() {
		return nom;
	}

	/** The object whose code runs (a control, a window, a collection of procedures), or null. */
	public final Object getObjet() {
		return objet;
	}

	/** The ensemble (project) the code belongs to. */
	public final IWDEnsembleElement getEnsemble() {
		return ensemble;
	}

	/** The HF context this code uses on its own (an independent HF context), or null to use its ensemble's. */
	public final HFContexte getHFContext() {
		return hfContext;
	}

}
