/*
 * Registers itself as an activity listener of the current WDActivite, launches the calendar's
 * insert screen, and, when the result with its request code comes back, unregisters and completes
 * with the id parsed from the returned URI.
 */
package fr.pcsoft.wdjava.rdv;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.ui.activite.ActivityLifecycleListener;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

/**
 * The user creates an event in the calendar application from the current window; the result is the new event's id
 * (null when the user cancels).
 */
final class PickEventTask extends AsyncOperation<Long> implements ActivityLifecycleListener
{
	/**
	 * Tells this task's result apart from the window's other activity results.
	 */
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
			// Only a WDActivite can relay activity results, so any other activity ends in an
			// error.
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
			// No application can insert an event: the listener has just been removed and the error
			// carries the system's message.
			completeWithError(new RendezVousException("No calendar application.", String.valueOf(e.getMessage())));
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQUEST_CODE)
		{
			((WDActivite) activity).getActivityListeners().supprimerEcouteurActivite(this);
			// RESULT_OK with a data URI gives the URI's last segment as a number, for example 42
			// for a URI ending in "/42"; a cancel or a missing URI gives null.
			complete(resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? ContentUris.parseId(data.getData()) : null);
		}
	}

}
