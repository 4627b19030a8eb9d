package fr.pcsoft.wdjava.beacon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.altbeacon.beacon.Region;

/**
 * Receives, once the application runs again, the region event that the detection service kept for it while the
 * application was not running (its intent holds the region's id and its state), and hands it to the service.
 */
final class BeaconReceiver extends BroadcastReceiver
{
	private final WDBeaconManager.BeaconDetectionService service;

	BeaconReceiver(WDBeaconManager.BeaconDetectionService service)
	{
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		context.unregisterReceiver(this);
		Bundle extras = intent.getExtras();
		String id = null;
		int state = WDBeaconManager.BeaconDetectionService.REGION_STATE_OUTSIDE;
		if (extras != null)
		{
			for (String cle : extras.keySet())
			{
				Object valeur = extras.get(cle);
				if (valeur instanceof String)
				{
					id = (String) valeur;
				}
				else if (valeur instanceof Integer)
				{
					state = (Integer) valeur;
				}
			}
		}
		Region region;
		synchronized (WDBeaconManager.regionsById)
		{
			region = id != null ? WDBeaconManager.regionsById.get(id) : null;
		}
		if (region != null)
		{
			service.notifyRegion(region, state);
		}
	}
}
