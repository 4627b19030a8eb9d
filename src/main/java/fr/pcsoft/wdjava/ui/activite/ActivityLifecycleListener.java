package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Receives the life-cycle events of a window's activity (WDActivite.getActivityListeners()); a listener
 * overrides the events it needs.
 */
public interface ActivityLifecycleListener
{
	default void onCreate(Activity activity, Bundle savedInstanceState)
	{
	}

	default void onStart(Activity activity)
	{
	}

	default void onResume(Activity activity)
	{
	}

	default void onPause(Activity activity)
	{
	}

	default void onStop(Activity activity)
	{
	}

	default void onDestroy(Activity activity)
	{
	}

	default void onFinish(Activity activity)
	{
	}

	default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
	}

	default void onConfigurationChanged(Activity activity, Configuration newConfig)
	{
	}

	default void onSaveInstanceState(Activity activity, Bundle outState)
	{
	}

	default void onNewIntent(Activity activity, Intent intent)
	{
	}

	default void onLowMemory(Activity activity)
	{
	}

	default void onSelectOption(Activity activity, MenuItem item)
	{
	}

	/**
	 * @return true when the listener consumed the back key
	 */
	default boolean onBackPressed()
	{
		return false;
	}
}
