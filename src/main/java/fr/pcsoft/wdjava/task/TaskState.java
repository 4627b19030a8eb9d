/*
 * Mutable state of one parallel task: the procedure and its parameters, option flags, a unique id,
 * the future and the thread running it, the predecessor value and an optional HF context. A
 * WDTacheParallele holds it and mostly synchronizes on it, and copies made by assignment share the
 * same instance.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.database.hf.HFContexte;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskState {

	private static final AtomicInteger ID_COUNTER = new AtomicInteger(0);
	WDCallback callback = null;
	int flags = 0;
	WDObjet[] parameters = null;
	ParallelFutureTask future = null;
	int id = 0;
	boolean started = false;
	Thread thread = null;
	WDObjet result = null;
	boolean cancelRequested = false;
	HFContexte context;

	/**
	 * @param pCallback
	 * @param pFlags
	 * @param p2Parameters
	 */
	private TaskState(WDCallback pCallback, int pFlags, WDObjet[] p2Parameters) {
		callback = pCallback;
		flags = pFlags;
		parameters = p2Parameters;
		// Ids start at 1 and rise across all tasks, so an id of 0 can only mean there is no state.
		id = ID_COUNTER.incrementAndGet();
		// Options 4 ou 2 : récupère un contexte HF, créé s'il est absent uniquement avec l'option 2
		if( (flags & 4) > 0 || (flags & 2) > 0) {
			boolean createIfNotFound = (flags & 2) > 0;
			context = WDContexteManager.findContexte(HFContexte.class, createIfNotFound);
		}
	}

	/**
	 * Drops the references and releases a held HF context once by nulling it; id, flags, started
	 * and cancelRequested are kept.
	 */
	void reset() {
		callback = null;;
		parameters = null;;
		future = null;
		if(context!=null) {
			context.release();
			context = null;
		}
		thread = null;
		result = null;
	}

	/**
	 * @param callback2
	 * @param pFlags
	 * @param parameters2
	 * @param object
	 */
	TaskState(WDCallback callback2, int pFlags, WDObjet[] parameters2,
			TaskFactory object) {
		this(callback2,pFlags,parameters2);
	}

}
