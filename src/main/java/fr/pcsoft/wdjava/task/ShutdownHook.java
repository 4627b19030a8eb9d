/*
 * An application component that stops the given task executor immediately when the application
 * terminates.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.application.ApplicationComponent;

class ShutdownHook extends ApplicationComponent {
	final TaskExecutor executor;
	ShutdownHook(TaskExecutor runnable) {
		super();
		executor = runnable;
	}

	@Override public void onTerminate() {
		executor.shutdownNow();
	}
}
