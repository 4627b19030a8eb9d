package fr.pcsoft.wdjava.core.application;

/**
 * A part of the runtime that follows the application's life (ApplicationRuntime.addListener). The runtime calls
 * onRelease, onStarted, onCharsetChanged, onPendingNameChanged and onLanguageChanged; the components override the
 * name they use for it (release, onExit, onTerminate, shutdown, stop, stopListening when the application is released;
 * onStart when it has started; onAlphabetChanged when the charset changes).
 */
public abstract class ApplicationComponent {

	/** The application is released: every release hook runs. */
	public void onRelease() {
		release();
		onExit();
		onTerminate();
		shutdown();
		stop();
		stopListening();
	}

	public void release() {
	}

	public void onExit() {
	}

	public void onTerminate() {
	}

	public void shutdown() {
	}

	public void stop() {
	}

	public void stopListening() {
	}

	/** The application has started. */
	public void onStarted() {
		onStart();
	}

	public void onStart() {
	}

	/** The charset of the application's texts changed. */
	public void onCharsetChanged(String charset) {
		onAlphabetChanged(charset);
	}

	public void onAlphabetChanged(String charset) {
	}

	public void onPendingNameChanged(String nom) {
	}

	public void onLanguageChanged(int langue) {
	}
}
