package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Receives the life-cycle events of a window's activity (WDActivite.getActivityListeners()).
 */
public interface ActivityLifecycleListener
{
	void onCreate(Activity activity, Bundle savedInstanceState);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onFinish(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onConfigurationChanged(Activity activity, Configuration newConfig);

	void onSaveInstanceState(Activity activity, Bundle outState);

	void onNewIntent(Activity activity, Intent intent);

	void onLowMemory(Activity activity);

	void onSelectOption(Activity activity, MenuItem item);

	/**
	 * @return true when the listener consumed the back key
	 */
	boolean onBackPressed();
}
