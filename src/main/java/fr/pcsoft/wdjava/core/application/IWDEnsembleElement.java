package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.database.hf.HFContexte;

/**
 * An "ensemble" of code (a project or a component): it owns the HF context that its code uses.
 */
public interface IWDEnsembleElement {

	/** The HF context of the ensemble, or null when none was created yet. */
	HFContexte getHFContext();

	/** Called when the runtime created the ensemble's HF context. */
	void onCreateHFContext(HFContexte contexte);
}
