package fr.pcsoft.wdjava.tlm;

/**
 * The telemetry of the application (usage statistics sent to a server). Off unless the application's settings enable
 * it; the instance then does nothing.
 */
public abstract class WDTelemetrie {

	private static WDTelemetrie instance = null;

	/** The telemetry of the application. */
	public static synchronized WDTelemetrie getInstance() {
		if (instance == null) {
			instance = new NullTelemetrie();
		}
		return instance;
	}

	/** Starts sending to the server of the given address (null: the one of the settings). */
	public abstract void start(String urlServeur);

	public abstract void stop();

	public abstract boolean isActive();

	/** Interval between two sendings, in seconds. */
	public abstract int getRefreshInterval();

	/** The application ends: the telemetry stops. */
	public void terminate() {
		stop();
	}

	public void deactivate() {
		stop();
	}
}
