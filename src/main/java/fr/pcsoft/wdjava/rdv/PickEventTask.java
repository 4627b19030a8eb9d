package fr.pcsoft.wdjava.rdv;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.MenuItem;

import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.ui.activite.ActivityLifecycleListener;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

/**
 * The user creates an event in the calendar application from the current window; the result is the new event's id
 * (null when the user cancels).
 */
final class PickEventTask extends AsyncOperation<Long> implements ActivityLifecycleListener
{
	private static final int REQUEST_CODE = 4102;

	final WDRendezVous rendezVous;
	final Activity activite;

	PickEventTask(WDRendezVous rendezVous, Activity activite)
	{
		this.rendezVous = rendezVous;
		this.activite = activite;
	}

	@Override
	protected void doWork()
	{
		if (!(activite instanceof WDActivite))
		{
			completeWithError(new RendezVousException("No window is open."));
			return;
		}
		((WDActivite) activite).getActivityListeners().ajouterEcouteurActivite(this);
		try
		{
			activite.startActivityForResult(new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI), REQUEST_CODE);
		}
		catch (ActivityNotFoundException e)
		{
			((WDActivite) activite).getActivityListeners().supprimerEcouteurActivite(this);
			completeWithError(new RendezVousException("No calendar application.", String.valueOf(e.getMessage())));
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQUEST_CODE)
		{
			((WDActivite) activity).getActivityListeners().supprimerEcouteurActivite(this);
			complete(resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? ContentUris.parseId(data.getData()) : null);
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
