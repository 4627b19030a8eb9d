package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.utils.NotifyingTask;

/**
 * Runs a callback on the main thread for a caller of another thread, which waits for its result.
 */
final class CallbackTask extends NotifyingTask<WDObjet> {

	private final WDCallback callback;
	private final int flags;
	private final WDObjet[] parametres;

	CallbackTask(WDCallback callback, int flags, WDObjet[] parametres) {
		this.callback = callback;
		this.flags = flags;
		this.parametres = parametres;
	}

	@Override
	public WDObjet call() throws Exception {
		return callback.execute(flags, parametres);
	}
}
