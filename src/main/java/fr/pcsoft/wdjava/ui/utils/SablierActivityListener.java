package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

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

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState)
	{
	}

	@Override
	public void onStart(Activity activity)
	{
	}

	@Override
	public void onResume(Activity activity)
	{
	}

	@Override
	public void onPause(Activity activity)
	{
	}

	@Override
	public void onStop(Activity activity)
	{
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig)
	{
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState)
	{
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent)
	{
	}

	@Override
	public void onLowMemory(Activity activity)
	{
	}

	@Override
	public void onSelectOption(Activity activity, MenuItem item)
	{
	}

	@Override
	public boolean onBackPressed()
	{
		return false;
	}
}
