package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Handler of the exceptions that no code catches: it marks the application as crashed, logs the error and hands
 * it to the handler that was there before (the system's, which ends the process).
 */
public final class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler precedent;

	private ExceptionHandler(Thread.UncaughtExceptionHandler precedent) {
		this.precedent = precedent;
	}

	/** Installs the handler (once). */
	public static synchronized void install() {
		Thread.UncaughtExceptionHandler actuel = Thread.getDefaultUncaughtExceptionHandler();
		if (!(actuel instanceof ExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(actuel));
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
		if (runtime != null) {
			runtime.markCrashed();
		}
		DebugLog.logError(e.getMessage() != null ? e.getMessage() : e.getClass().getName(), e);
		if (precedent != null) {
			precedent.uncaughtException(thread, e);
		}
	}
}
