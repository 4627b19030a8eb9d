package fr.pcsoft.wdjava.core.service;

/**
 * The service that keeps the application alive while its threads run in the background.
 */
public interface ServiceMonitor {

	/** True while the service runs. */
	boolean isActive();

	/** Starts a WL thread under the service. */
	void startThread(fr.pcsoft.wdjava.thread.WDThreadWL thread);

	/** Shows the thread's notification: the service runs in the foreground while it is shown. */
	void addNotification(fr.pcsoft.wdjava.notification.WDNotification2 notification);

	/** Stops the service. */
	void stopService();
}
