package fr.pcsoft.wdjava.core.application;

import android.content.Intent;

import fr.pcsoft.wdjava.core.service.WDServiceLocal;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;

/**
 * Starts the application's local service and waits until it runs; the runtime then keeps it.
 */
final class StartServiceOperation extends AsyncOperation<WDServiceLocal> implements Runnable {

	private final ApplicationRuntime2 runtime;

	StartServiceOperation(ApplicationRuntime2 runtime) {
		this.runtime = runtime;
	}

	@Override
	protected void doWork() {
		runtime.getContext().startService(new Intent(runtime.getContext(), WDServiceLocal.class));
		run();
	}

	/** Completes once the service has been created (checked again on the main thread until then). */
	@Override
	public void run() {
		WDServiceLocal service = WDServiceLocal.getInstance();
		if (service != null) {
			runtime.serviceLocal = service;
			setResult(service);
			complete();
		} else if (!isFinished()) {
			fr.pcsoft.wdjava.thread.ThreadUtils.getMainHandler().postDelayed(this, 10);
		}
	}
}
