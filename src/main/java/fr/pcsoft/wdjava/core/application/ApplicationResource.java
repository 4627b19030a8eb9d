package fr.pcsoft.wdjava.core.application;

/**
 * A resource of the application (a class of the project) that the runtime may look up.
 */
public interface ApplicationResource {

	/** The project of the class. */
	WDProjet getProjet();

	/** The set of elements (project or component) that the class belongs to. */
	IWDEnsembleElement getEnsemble();

	/** The HF context the class works in. */
	fr.pcsoft.wdjava.database.hf.HFContexte getHFContext();
}
