package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;

import fr.pcsoft.wdjava.ui.activite.ActivityLifecycleListener;

/**
 * Takes down the hourglass of an activity when the activity finishes or is destroyed.
 */
class SablierActivityListener implements ActivityLifecycleListener
{
	final WDSablierImpl sablier;

	SablierActivityListener(WDSablierImpl sablier)
	{
		this.sablier = sablier;
	}

	@Override
	public void onFinish(Activity activity)
	{
		sablier.destroy();
	}

	@Override
	public void onDestroy(Activity activity)
	{
		sablier.destroy();
	}

}
