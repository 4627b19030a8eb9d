package fr.pcsoft.wdjava.net;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/** Écoute de la force du signal téléphonique : la première mesure est rendue à l'opération qui l'attend. */
final class HFClientTask extends PhoneStateListener
{
	private final SignalStrengthMonitor monitor;

	HFClientTask(SignalStrengthMonitor monitor)
	{
		this.monitor = monitor;
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength)
	{
		monitor.telephonyManager.listen(this, LISTEN_NONE);
		SignalStrengthMonitor.publishResult(monitor, signalStrength);
		monitor.complete();
	}
}
