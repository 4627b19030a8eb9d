package fr.pcsoft.wdjava.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

/**
 * Waits for the application that the tracker started to say it runs, then hands it the position the tracker got.
 */
class LocationBroadcastReceiver extends BroadcastReceiver
{
	private final GoogleLocationTracker tracker;
	private final Location position;

	LocationBroadcastReceiver(GoogleLocationTracker tracker, Location position)
	{
		this.tracker = tracker;
		this.position = position;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		context.unregisterReceiver(this);
		WDGeoTracking.notifyPosition(position);
		tracker.notifyTracker();
	}
}
