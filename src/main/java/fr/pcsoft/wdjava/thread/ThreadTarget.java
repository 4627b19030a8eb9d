package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.context.WDContexteManager;

/**
 * A thread of the runtime (a WLangage thread, a parallel task): it has its own call contexts and knows the thread
 * that started it.
 */
public interface ThreadTarget {

	/** The contexts of this thread. */
	WDContexteManager getContextManager();

	/** The thread that started this one, or null. */
	ThreadTarget getParentThread();

	/** The object whose code the thread runs for (a window, a task), or null. */
	Object getExecutionObject();

	/** The code the thread runs, or null. */
	Object getTarget();

	/** Handles an event of the runtime; true when the thread is done with it and leaves the registry. */
	boolean dispatchEvent(int typeEvent);
}
