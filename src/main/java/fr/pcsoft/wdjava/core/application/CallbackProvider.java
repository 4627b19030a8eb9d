package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDCallback;

/**
 * A procedure reference that gives its callback itself (instead of being looked up by name).
 */
public interface CallbackProvider {

	/** The callback that runs the procedure with the given number of parameters. */
	WDCallback getCallback(int nbParametres);
}
