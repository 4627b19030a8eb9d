package fr.pcsoft.wdjava.beacon;

import android.os.Binder;

/**
 * Gives the detection service to the runtime that binds to it (same process).
 */
final class LocalBinder extends Binder
{
	private final WDBeaconManager.BeaconDetectionService service;

	LocalBinder(WDBeaconManager.BeaconDetectionService service)
	{
		this.service = service;
	}

	WDBeaconManager.BeaconDetectionService getService()
	{
		return service;
	}
}
