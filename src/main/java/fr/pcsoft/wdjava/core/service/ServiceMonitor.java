package fr.pcsoft.wdjava.core.service;

/**
 * The service that keeps the application alive while its threads run in the background.
 */
public interface ServiceMonitor {

	/** True while the service runs. */
	boolean isActive();
}
