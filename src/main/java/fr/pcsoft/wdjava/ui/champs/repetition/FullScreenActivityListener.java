package fr.pcsoft.wdjava.ui.champs.repetition;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import fr.pcsoft.wdjava.ui.activite.ActivityLifecycleListener;

/**
 * The back key leaves the full-screen view of a looper's rows rather than the window.
 */
class FullScreenActivityListener implements ActivityLifecycleListener
{
	final FullScreenPager pager;

	FullScreenActivityListener(FullScreenPager pager)
	{
		this.pager = pager;
	}

	@Override
	public boolean onBackPressed()
	{
		if (pager.zone != null && pager.getParent() != null)
		{
			pager.zone.exitFullScreenMode();
			return true;
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig)
	{
		if (pager.getParent() != null)
		{
			pager.requestLayout();
		}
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
	public void onDestroy(Activity activity)
	{
	}

	@Override
	public void onFinish(Activity activity)
	{
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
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
}
