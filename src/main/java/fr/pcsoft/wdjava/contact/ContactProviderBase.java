package fr.pcsoft.wdjava.contact;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.ui.activite.ActivityLifecycleListener;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

/**
 * The operations on a contact's row that both generations of the contact functions share: tests and deletion on the
 * contacts provider, and the screens of the contacts application (pick, create, edit, show), whose result the call
 * waits for.
 */
abstract class ContactProviderBase
{
	private static final int REQUEST_CODE = 4101;

	protected static final boolean existsContactUri(Uri uri)
	{
		Cursor cursor = ApplicationRuntime2.getInstance().getContentResolver().query(uri, null, null, null, null);
		try
		{
			return cursor != null && cursor.moveToFirst();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	protected static final boolean deleteContactUri(Uri uri)
	{
		return ApplicationRuntime2.getInstance().getContentResolver().delete(uri, null, null) > 0;
	}

	/**
	 * The user picks a contact among the rows of a URI.
	 * @param always unused: the contacts application always asks
	 * @return the picked contact's id, -1 when the user cancels
	 */
	protected static final long pickContactId(Uri uri, boolean always) throws ContactException
	{
		Intent resultat = waitForResult(new Intent(Intent.ACTION_PICK, uri));
		return resultat != null && resultat.getData() != null ? ContentUris.parseId(resultat.getData()) : -1L;
	}

	/**
	 * The user creates a contact in the contacts application.
	 * @param flag unused: the contacts application chooses the contact's account
	 * @return the new contact's id, -1 when the user cancels
	 */
	protected static final long insertContactRow(Uri uri, boolean flag) throws ContactException
	{
		Intent resultat = waitForResult(new Intent(Intent.ACTION_INSERT, uri));
		return resultat != null && resultat.getData() != null ? ContentUris.parseId(resultat.getData()) : -1L;
	}

	/** The user edits a contact in the contacts application: true when the changes are saved. */
	protected static final boolean saveContactRow(Uri uri) throws ContactException
	{
		return waitForResult(new Intent(Intent.ACTION_EDIT, uri)) != null;
	}

	/** The contacts application shows a contact. */
	protected static final void displayContactRow(Uri uri) throws ContactException
	{
		Activity activite = ActivityProvider.getCurrentActivity();
		if (activite == null)
		{
			throw new ContactException("No window is open.");
		}
		try
		{
			activite.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		catch (ActivityNotFoundException e)
		{
			throw new ContactException("No application shows the contacts.", String.valueOf(e.getMessage()));
		}
	}

	/** Starts a screen of the contacts application from the current window: its result, null when cancelled. */
	private static Intent waitForResult(Intent intent) throws ContactException
	{
		ResultTask tache = new ResultTask(intent);
		try
		{
			tache.executeSimple();
		}
		catch (ContactException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new ContactException(String.valueOf(e.getMessage()));
		}
		return tache.getResult();
	}

	private static final class ResultTask extends AsyncOperation<Intent> implements ActivityLifecycleListener
	{
		private final Intent intent;

		ResultTask(Intent intent)
		{
			this.intent = intent;
		}

		@Override
		protected void doWork()
		{
			Activity activite = ActivityProvider.getCurrentActivity();
			if (!(activite instanceof WDActivite))
			{
				completeWithError(new ContactException("No window is open."));
				return;
			}
			((WDActivite) activite).getActivityListeners().ajouterEcouteurActivite(this);
			try
			{
				activite.startActivityForResult(intent, REQUEST_CODE);
			}
			catch (ActivityNotFoundException e)
			{
				((WDActivite) activite).getActivityListeners().supprimerEcouteurActivite(this);
				completeWithError(new ContactException("No application shows the contacts.", String.valueOf(e.getMessage())));
			}
		}

		@Override
		public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
		{
			if (requestCode == REQUEST_CODE)
			{
				((WDActivite) activity).getActivityListeners().supprimerEcouteurActivite(this);
				complete(resultCode == Activity.RESULT_OK ? (data != null ? data : new Intent()) : null);
			}
		}

	}
}
