package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * An entry of the string context, found again by its label.
 */
public interface WDContexteChaineEntry {

	/** True when the entry has the label (and is shared when asked). */
	boolean matches(WDObjet libelle, boolean partage);

	/** Frees what the entry holds. */
	void free();
}
