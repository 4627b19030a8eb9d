/*
 * Writes a TagNFC to an Android Tag on a background thread and reports success or failure to the
 * launching WDNFCActivity. doInBackground expects the Tag at params[0] and the TagNFC at
 * params[1]. An NfcException from writeToTag is stored in a field that onPostExecute reads.
 * onPostExecute sets RESULT_OK, or code 3 with the error message, then clears activeTask and
 * finishes the activity.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.content.Intent;
import android.nfc.Tag;
import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagNFC;

/**
 * Asynchronous task that writes a {@link TagNFC} to an NFC tag.
 */
@SuppressWarnings("deprecation")
class TagWriteTask extends AsyncTask<Object, Void, Void> {
private static final String[] lookupStrings = new String[]{decryptChars(toXoredChars("")), decryptChars(toXoredChars(""))};

final WDNFCActivity nfcActivity;

	private NfcException error = null;

	TagWriteTask(final WDNFCActivity nfcActivity) {
		this.nfcActivity = nfcActivity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		nfcActivity.showMessage(MessageFormatter.getMessage(lookupStrings[0]));
	}

	@Override
	protected void onPostExecute(final Void result) {
		final Intent resultIntent = new Intent();
		final int resultCode;
		// Success is judged only by the absence of a recorded NfcException; other exception types
		// are not caught in doInBackground.
		if (error == null) {
			resultCode = Activity.RESULT_OK;
		} else {
			resultIntent.putExtra(lookupStrings[1], error.getMessage());
			resultCode = 3;
		}
		nfcActivity.activeTask = null;
		nfcActivity.setResult(resultCode, resultIntent);
		nfcActivity.finish();
	}

	@Override
	protected Void doInBackground(final Object... params) {
		try {
			((TagNFC) params[1]).writeToTag((Tag) params[0]);
		} catch (final NfcException error) {
			this.error = error;
		}
		return null;
	}

	/**
	 * Each char is XORed in place with a key chosen by index % 5, so index 7 uses the case 2 key,
	 * 72. The resulting string is interned.
	 */
	private static String decryptChars(final char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			final int key;
			switch (index % 5) {
				case 0:
					key = 43;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 72;
					break;
				case 3:
					key = 3;
					break;
				default:
					key = 69;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toXoredChars(final String lookupString) {
		final char[] result = lookupString.toCharArray();
		if (result.length == 1) {
			result[0] ^= 69;
		}
		return result;
	}
}
