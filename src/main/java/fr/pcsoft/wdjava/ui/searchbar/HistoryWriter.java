/*
 * A one-shot background thread that records one search in the history content provider. It writes
 * a row holding the query, the window name and the current time, then trims the stored history to
 * 1000 entries. The column names, the content path and the log tag come from the STRINGS table,
 * which is built once when the class loads by toCharArray and decodeString.
 */
package fr.pcsoft.wdjava.ui.searchbar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.AppDatabase;
import fr.pcsoft.wdjava.core.debug.DebugLog;

final class HistoryWriter extends Thread {
	/**
	 * Les chaines requises par cette classe
	 */
	private static final String STRINGS[] = { decodeString(toCharArray("")),decodeString(toCharArray("")),
		decodeString(toCharArray("")),decodeString(toCharArray("")),
		decodeString(toCharArray("")) };
	
	/**
	 * fenêtre associée
	 */
	final String windowName;
	
	/**
	 * Requête
	 */
	final String query;

	/**
	 * Constructeur
	 */
	HistoryWriter(String query,String window) {
		// The fields are final and set before start(), so run() sees them on the worker thread.
		super();
		this.query=query;
		this.windowName=window;
	}

	@Override
	public void run() {
        ApplicationRuntime2 app = ApplicationRuntime2.getInstance();
        ContentResolver cr = app.getContentResolver();
        AppDatabase database = app.getHelper();
        // The content URI is resolved through the application database helper from a STRINGS
        // entry.
        Uri uri = database.getContentUri(STRINGS[3]);

		try {
			ContentValues values = new ContentValues();
			values.put(STRINGS[0], query);
			values.put(STRINGS[4], windowName);
			values.put(STRINGS[1], System.currentTimeMillis());
			// A failed insert is only logged, and trimming still runs afterwards.
			cr.insert(uri, values);
		} catch (RuntimeException e) {
			DebugLog.logError(STRINGS[2], e);
		}
		//conservation uniquement des 1000 dernières entrées
		WDSearchHistory.trimHistory(cr,uri, 1000, null);
	}

	/**
	 * Input of exactly one character has that character XORed with a fixed key. Any other length
	 * passes through unchanged.
	 */
	private static char[] toCharArray(String data) {
		final char[] dataChars=data.toCharArray();
		if (dataChars.length==1) {
			dataChars[0]^=0x71;
		}
		return dataChars;
	}

	/**
	 * XORs each character in place with a key picked by its position modulo 5, then interns the
	 * result.
	 */
	private static String decodeString(char[] data) {
		for (int p = 0, n = data.length; p < n; p++) {
			data[p] ^= (0 != (p % 5)) ? ((1 == (p % 5)) ? 17 : (2 == (p % 5)) ? 19 : 3 == (p % 5) ? 49 : 113)
					: 70;
		}
		return new String(data).intern();
	}
}
