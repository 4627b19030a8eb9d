/*
 * Starts the system's pick activity from the current WDActivite and registers a listener for its
 * result under a fixed request code. The listener removes itself, copies the picked content into
 * the cache directory under its display name, and passes on the file's path or an error. select
 * runs this inside an AsyncOperation and returns the path; selectAsync passes the path to a WL
 * procedure and returns at once. A cancel, or a result without data, gives an empty path.
 */
package fr.pcsoft.wdjava.album;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.ui.activite.ActivityLifecycleListener;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a photo or a video of the album (the system's picker, from the current window); the picked file
 * is copied to the application's cache, and its path is the result ("" when the user cancels).
 */
public class AlbumSelector
{
	/** What the picker shows. */
	public static final int TYPE_IMAGE = 1, TYPE_VIDEO = 2;

	/**
	 * Lets each listener tell the picker's result apart from other activity results of the same
	 * window.
	 */
	static final int REQUEST_CODE = 4100;

	private AlbumSelector()
	{
	}

	/** Waits for the user's choice. */
	public static String select(int type) throws MediaException
	{
		SelectionTask tache = new SelectionTask(type);
		try
		{
			// The task is completed from the listener, with a path or an error.
			tache.executeSimple();
		}
		catch (MediaException e)
		{
			// A MediaException keeps its own message; any other exception is wrapped in a new
			// MediaException.
			throw e;
		}
		catch (Exception e)
		{
			throw new MediaException(String.valueOf(e.getMessage()));
		}
		// A null result becomes an empty path.
		return tache.getResult() != null ? tache.getResult() : "";
	}

	/**
	 * Returns at once; the procedure receives the path of the picked file. It is looked up now, in the code that calls
	 * (a procedure of its window is found there).
	 */
	public static void selectAsync(int type, WDCallback2 callback) throws MediaException
	{
		final WDCallback procedure = WDCallback.getCallbackWithBoolean(callback, -1, true);
		demarrer(type, new Selection() {
			@Override
			void onSelection(String chemin, Exception erreur)
			{
				if (procedure != null)
				{
					// The error is not passed on: a failed copy reaches the procedure as an empty
					// path.
					procedure.execute(WDCallback.createStringObjet(chemin != null ? chemin : ""));
				}
			}
		});
	}

	private static void demarrer(int type, Selection selection) throws MediaException
	{
		// Only a WDActivite has the listener list that the result needs.
		Activity activite = ActivityProvider.getCurrentActivity();
		if (!(activite instanceof WDActivite))
		{
			throw new MediaException("No window is open.");
		}
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(type == TYPE_VIDEO ? "video/*" : type == TYPE_IMAGE ? "image/*" : "*/*");
		if (type != TYPE_VIDEO && type != TYPE_IMAGE)
		{
			intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "image/*", "video/*" });
		}
		((WDActivite) activite).getActivityListeners().ajouterEcouteurActivite(selection);
		try
		{
			// The listener is already in place when the picker starts; if no activity handles the
			// intent, it is removed again before the error.
			activite.startActivityForResult(intent, REQUEST_CODE);
		}
		catch (ActivityNotFoundException e)
		{
			((WDActivite) activite).getActivityListeners().supprimerEcouteurActivite(selection);
			throw new MediaException("No application shows the photo album.");
		}
	}

	/** Copies a picked document to the application's cache. */
	static String copier(Activity activite, Uri uri) throws IOException
	{
		// The URI's last segment is the fallback name when the provider gives no display name.
		String nom = uri.getLastPathSegment();
		try (Cursor curseur = activite.getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null))
		{
			if (curseur != null && curseur.moveToFirst() && curseur.getString(0) != null)
			{
				nom = curseur.getString(0);
			}
		}
		// getName keeps only the last part of the name, so the copy stays in the cache directory;
		// a null name gives "album", and an existing file of the same name is overwritten.
		File fichier = new File(activite.getCacheDir(), new File(nom != null ? nom : "album").getName());
		try (InputStream source = activite.getContentResolver().openInputStream(uri); OutputStream destination = new FileOutputStream(fichier))
		{
			if (source == null)
			{
				// A null stream is turned into an IOException, so the caller reports it like any
				// read failure.
				throw new IOException(uri.toString());
			}
			byte[] tampon = new byte[8192];
			for (int n; (n = source.read(tampon)) > 0;)
			{
				destination.write(tampon, 0, n);
			}
		}
		return fichier.getPath();
	}

	/**
	 * Starts the picker inside the asynchronous operation, then completes with the listener's path
	 * or error, or with the MediaException thrown by the start.
	 */
	private static final class SelectionTask extends AsyncOperation<String>
	{
		private final int type;

		SelectionTask(int type)
		{
			this.type = type;
		}

		@Override
		protected void doWork()
		{
			try
			{
				demarrer(type, new Selection() {
					@Override
					void onSelection(String chemin, Exception erreur)
					{
						if (erreur != null)
						{
							completeWithError(erreur);
						}
						else
						{
							complete(chemin);
						}
					}
				});
			}
			catch (MediaException e)
			{
				completeWithError(e);
			}
		}
	}

	/** Waits for the picker's result in the window's activity. */
	private abstract static class Selection implements ActivityLifecycleListener
	{
		abstract void onSelection(String chemin, Exception erreur);

		@Override
		public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
		{
			// Results of other requests are ignored and left to their own listeners.
			if (requestCode != REQUEST_CODE)
			{
				return;
			}
			((WDActivite) activity).getActivityListeners().supprimerEcouteurActivite(this);
			if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
			{
				// A cancel or a result without a URI gives an empty path and no error.
				onSelection("", null);
				return;
			}
			try
			{
				onSelection(copier(activity, data.getData()), null);
			}
			catch (IOException e)
			{
				// The copy's I/O message becomes the detail of a MediaException, and the path is
				// null.
				onSelection(null, new MediaException("The picked file cannot be read.", String.valueOf(e.getMessage())));
			}
		}

	}
}
