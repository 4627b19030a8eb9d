package fr.pcsoft.wdjava.ui.champs.repetition;

import android.app.Activity;
import android.content.res.Configuration;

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

}
