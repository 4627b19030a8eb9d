package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.context.WDContexteBase;

/**
 * The HF context of a project or a thread (connections, files, current records), as the call-context manager keeps it.
 */
public interface HFContexte extends WDContexteBase {

	/** The HF context a new WLanguage thread works in: this one when global, else a copy of it for the thread. */
	WDContexteBase getThreadContext(boolean global);
}
