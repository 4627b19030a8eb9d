package fr.pcsoft.wdjava.core.application;

/**
 * Told when the application goes to the background (no window of it is shown) or comes back to the foreground
 * (ApplicationRuntime2.addStateListener).
 */
public interface ApplicationStateListener {
	void onForeground();

	void onBackground();
}
