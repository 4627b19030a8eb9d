/*
 * Opens every download the WebView reports in another app: the URL becomes the data of an Intent
 * with action viewAction, started from the current activity. The user agent, disposition, MIME
 * type and length are not used.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

class DownloadHandler implements DownloadListener {

	/**
	 * Built once at class load by passing the chars through toDecodeChars and then decryptString.
	 */
	private static final String viewAction = decryptString(toDecodeChars(""));
	final WDChampHTML html;

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {

		Intent i = new Intent(viewAction);

		i.setData(Uri.parse(url));

		ActivityProvider.getCurrentActivity()
				.startActivity(i);
	}

	DownloadHandler(WDChampHTML html) {
		this.html = html;
	}

	// XOR key cycles over five values
	private static String decryptString(char[] data) {
		int safeContent = 39;
		for (int i = 0, len = data.length; len > i; i++) {
			char unicodeValue = data[i];
			switch (i % 5) {
				case 0 :
					safeContent = 116;
					break;
				case 1 :
					safeContent = 13;
					break;
				case 2 :
					safeContent = 4;
					break;
				case 3 :
					safeContent = 103;
					break;
				default :
					safeContent = 39;
					break;
			}
			data[i] = (char) (unicodeValue ^ safeContent);
		}
		return new String(data).intern();
	}

	private static char[] toDecodeChars(String safeContent) {
		char[] data = safeContent.toCharArray();
		// A one-char input is XORed with 39 here and then again with 116 by decryptString, because
		// index 0 takes the first key.
		if (data.length == 1)
			data[0] = (char) (((int) data[0]) ^ 39);
		return data;
	}

}
