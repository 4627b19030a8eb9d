/*
 * Switches the scans between foreground and background by counting the activities that are resumed
 * and not yet paused. The first resume turns background mode off, and the pause that brings the
 * count back to zero turns it on.
 */
package fr.pcsoft.wdjava.beacon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.altbeacon.beacon.BeaconManager;

/**
 * Slows the beacon scans down while no activity of the application is shown: it follows the application's activities
 * from its creation until the service unregisters it.
 */
final class BeaconPowerSaver implements Application.ActivityLifecycleCallbacks
{
	final WDBeaconManager.BeaconDetectionService service;
	/**
	 * Number of resumed activities; only onActivityResumed and onActivityPaused change it.
	 */
	private int actives = 0;

	BeaconPowerSaver(Context context, WDBeaconManager.BeaconDetectionService service)
	{
		this.service = service;
		((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
	}

	private void setBackgroundMode(boolean background)
	{
		BeaconManager manager = service.getBeaconManager();
		// While the service has no beacon manager, the mode change is skipped.
		if (manager != null)
		{
			manager.setBackgroundMode(background);
		}
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
		// The test reads the count before the increment, so only the step from 0 to 1 switches to
		// foreground mode; going from 1 to 2 changes nothing.
		if (actives++ == 0)
		{
			setBackgroundMode(false);
		}
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
		if (--actives <= 0)
		{
			// The count is reset to zero so that a pause with no counted resume cannot leave it
			// negative and delay the next switch to foreground mode.
			actives = 0;
			setBackgroundMode(true);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
	}

	@Override
	public void onActivityStarted(Activity activity)
	{
	}

	@Override
	public void onActivityStopped(Activity activity)
	{
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState)
	{
	}

	@Override
	public void onActivityDestroyed(Activity activity)
	{
	}
}
