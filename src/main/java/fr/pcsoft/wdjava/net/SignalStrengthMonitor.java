package fr.pcsoft.wdjava.net;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import fr.pcsoft.wdjava.core.utils.AsyncOperation;

/**
 * Cette classe permet le monitoring de la force du signal sur la récupération de celle-ci.
 *
 */
final class SignalStrengthMonitor extends AsyncOperation {
	/**
	 * Le gestionnaire de téléphonie.
	 */
	final TelephonyManager telephonyManager;
	/**
	 * Transmet le résultat à l'opération.
	 */
	static void publishResult(SignalStrengthMonitor monitor, Object result) {
		monitor.setResult(result);
	}
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.utils.AsyncOperation#doWork()
	 */
	@Override
	public void doWork() {
		telephonyManager.listen(new HFClientTask(this), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}
	/**
	 * Constructeur.
	 */
	SignalStrengthMonitor(TelephonyManager telephonyManager) {
		super();
		this.telephonyManager=telephonyManager;
	}
};
