/*
 * Reads an Android Tag into a TagNFC on a background thread and returns the outcome to the
 * WDNFCActivity that started it. A message is shown before the work starts. doInBackground
 * converts the tag and keeps any NfcException in a field, which onPostExecute later reads on the
 * UI thread. onPostExecute puts either the read tag or the error message into the result intent,
 * clears the activity's activeTask, sets the result and finishes the activity.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.content.Intent;
import android.nfc.Tag;
import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagNFC;

/**
 * Asynchronous task that reads the NFC tag which is dispatched to the NFC activity.
 */
@SuppressWarnings("deprecation")
class TagReadTask2 extends AsyncTask<Object, Void, TagNFC> {

private static final String[] lookupStrings = new String[]{decryptChars(toXoredChars("")), decryptChars(toXoredChars("")), decryptChars(toXoredChars(""))};

	final WDNFCActivity nfcActivity;

	private NfcException error = null;

	TagReadTask2(final WDNFCActivity nfcActivity) {
		this.nfcActivity = nfcActivity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		nfcActivity.showMessage(MessageFormatter.getMessage(lookupStrings[2]));
	}

	@Override
	protected void onPostExecute(final TagNFC readTag) {
		final Intent result = new Intent();
		final int resultCode;
		// A null result covers both a null Tag and a failed conversion. Result code 2 marks
		// failure, and the message extra is empty when no exception was recorded.
		if (readTag != null) {
			result.putExtra(lookupStrings[1], readTag);
			resultCode = Activity.RESULT_OK;
		} else {
			result.putExtra(lookupStrings[0], (error != null) ? error.getMessage() : "");
			resultCode = 2;
		}
		// Cleared before finish, so the activity no longer refers to this completed task.
		nfcActivity.activeTask = null;
		nfcActivity.setResult(resultCode, result);
		nfcActivity.finish();
	}

	@Override
	protected TagNFC doInBackground(final Object... params) {
		final Tag tag = (Tag) params[0];
		if (tag != null) {
			try {
				return TagNFC.fromTag(tag);
			} catch (final NfcException error) {
				this.error = error;
			}
		}
		return null;
	}

	private static String decryptChars(final char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			final int key;
			switch (index % 5) {
				case 0:
					key = 84;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 102;
					break;
				default:
					key = 32;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toXoredChars(final String lookupString) {
		final char[] result = lookupString.toCharArray();
		if (result.length == 1) {
			result[0] ^= 32;
		}
		return result;
	}
}
