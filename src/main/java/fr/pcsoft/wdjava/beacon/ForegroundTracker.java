package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.application.ApplicationStateListener;

import org.altbeacon.beacon.BeaconManager;

/**
 * Puts the beacon manager in background mode (slower scans) while the application is in the background.
 */
final class ForegroundTracker implements ApplicationStateListener
{
	private final WDBeaconManager.BeaconDetectionService service;

	ForegroundTracker(WDBeaconManager.BeaconDetectionService service)
	{
		this.service = service;
	}

	private void setBackgroundMode(boolean background)
	{
		BeaconManager manager = service.getBeaconManager();
		if (manager != null)
		{
			manager.setBackgroundMode(background);
		}
	}

	@Override
	public void onForeground()
	{
		setBackgroundMode(false);
	}

	@Override
	public void onBackground()
	{
		setBackgroundMode(true);
	}
}
