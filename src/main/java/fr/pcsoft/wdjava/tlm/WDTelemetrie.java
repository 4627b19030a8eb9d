package fr.pcsoft.wdjava.tlm;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.TelemetryClient;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * The telemetry of the application (usage statistics sent to a server). Off unless the application's settings enable
 * it; the instance then does nothing.
 */
public abstract class WDTelemetrie {

	private static WDTelemetrie instance = null;

	/** The telemetry of the application. */
	public static synchronized WDTelemetrie getInstance() {
		if (instance == null) {
			try {
				instance = new WDTelemetrieImpl();
			} catch (IllegalStateException e) {
				// no native telemetry: nothing is measured
				instance = new NullTelemetrie();
			}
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

	/** TélémétrieActive: starts sending to the server of the settings, from the given step. */
	public void activate(String etape) {
		start(null);
		if (!StringUtils.isEmpty(etape)) {
			try {
				addStep(etape, null);
			} catch (WDJNIException e) {
				DebugLog.logError(etape, e);
			}
		}
	}

	/** The session of the native telemetry client, or null. */
	TelemetryClient getClient() {
		return null;
	}

	private void record(String kind, Object... values) throws WDJNIException {
		TelemetryClient client = getClient();
		if (isActive() && client != null) {
			client.record(kind, values);
		}
	}

	public void addMeasure(String nom, String groupe, long valeur) throws WDJNIException {
		record("mesure", nom, groupe, valeur);
	}

	public void addStep(String nom, String description) throws WDJNIException {
		record("etape", nom, description);
	}

	public void identifyUser(String identifiant) throws WDJNIException {
		record("utilisateur", identifiant);
	}

	/** A window closed: its measured time ends. */
	public void enregistrerFermeture(String nom, String nomComplet) throws WDJNIException {
		record("fermeture", nom, nomComplet);
	}

	/** A parameter the telemetry server gives the application (empty when the telemetry is off). */
	public WDObjet getParameter(int numero) throws WDJNIException {
		TelemetryClient client = getClient();
		return new WDChaine(isActive() && client != null ? client.getParameter(numero) : "");
	}

	/** The same, in the type of the given value. */
	public WDObjet getParameter(int numero, WDObjet type) throws WDJNIException {
		WDObjet valeur = type.getClone();
		valeur.setValeur(getParameter(numero));
		return valeur;
	}
}
