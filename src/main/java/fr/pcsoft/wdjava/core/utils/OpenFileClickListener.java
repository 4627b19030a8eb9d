/*
 * Dialog click listener that, on each click, updates the shared Intent. It sets the data to a file
 * URI for the stored File and the type to a MIME string chosen by the clicked item index.
 */
package fr.pcsoft.wdjava.core.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class OpenFileClickListener implements DialogInterface.OnClickListener {
	final Intent	intent;
	/**
	 * The entries are not in item order: item 0 takes entry 0, item 1 entry 3, item 2 entry 2 and
	 * item 3 entry 1.
	 */
	private static final String	MIME_TYPES[]	= { decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };
	final File		file;

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)  
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Any other index leaves the type as an empty string.
		String mimeType="";
		switch(which){
		case 0:
			mimeType=MIME_TYPES[0];
			break;
		case 1:
			mimeType=MIME_TYPES[3];
			break;
		case 2:
			mimeType=MIME_TYPES[2];
			break;
		case 3:
			mimeType=MIME_TYPES[1];
			break;
		}
		// Only updates the intent in place; nothing here starts an activity.
		intent.setDataAndType(Uri.fromFile(file), mimeType);
	}

	/**
	 * @param intent
	 * @param file
	 */
	OpenFileClickListener(Intent intent, File file) {
		super();
		this.intent = intent;
		this.file = file;
	}

	private static String decode(char[] chars) {
		for (int i = 0, j = chars.length; j > i; i++)
			switch (i % 5) {
				case 1 :
					chars[i] ^= 'r';
					break;
				case 2 :
					chars[i] ^= '@';
					break;
				case 0 :
					chars[i] ^= '|';
					break;
				case 3 :
					chars[i] ^= 'U';
					break;
				default :
					chars[i] ^= '/';
			}
		return new String(chars).intern();
	}

	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ '/');
		return chars;
	}
}
