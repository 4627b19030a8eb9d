package fr.pcsoft.wdjava.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

/**
 * Résultat d'un scan Wi-Fi : une ligne par point d'accès (SSID, BSSID, sécurité, niveau en dBm, fréquence en MHz,
 * séparés par des tabulations), rendue à l'opération de scan.
 */
final class ScanReceiver extends BroadcastReceiver
{
	private final WifiScanStarter operation;

	ScanReceiver(WifiScanStarter operation)
	{
		this.operation = operation;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		StringBuffer result = new StringBuffer();
		try
		{
			for (ScanResult scan : operation.wifiManager.getScanResults())
			{
				if (result.length() > 0)
				{
					result.append("\r\n");
				}
				result.append(scan.SSID).append('\t').append(scan.BSSID).append('\t').append(WifiNetwork.getScanSecurity(scan))
					.append('\t').append(scan.level).append('\t').append(scan.frequency);
			}
		}
		catch (SecurityException e)
		{
			operation.postError(e);
			return;
		}
		operation.postResult(result);
	}
}
