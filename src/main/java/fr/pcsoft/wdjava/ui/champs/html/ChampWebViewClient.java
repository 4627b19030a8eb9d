/*
 * Handles navigation and page events for the web view of a WDChampHTML field. When a link is
 * followed, it can ask the field's code whether to allow it, then passes URLs with certain
 * prefixes to another app through an Intent and leaves the rest to the WebView. When a page
 * finishes, it can run a script in it and then notify the field. Load errors are shown in a short
 * toast.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import fr.pcsoft.wdjava.core.BitUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

class ChampWebViewClient extends WebViewClient {
	private static final String[] encodedStrings = {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
	};
	/**
	 * Field whose event procedures (266 on link clicks, 267 after a page loads), flags, name and
	 * value drive the decisions below.
	 */
	final WDChampHTML champHtml;

	/**
	 * Returns true when the URL was passed to an external activity, so the WebView must not load
	 * it itself. Returns false for any other URL, or when no app can handle the Intent, so the
	 * caller falls back to normal loading.
	 */
	private boolean handleUrl(String url) {
		try {
			// The first prefix group builds the Intent from an action and the URI together. The
			// second group sets the URI as data on a different action.
			if (url.startsWith(encodedStrings[7])) {
				Intent intent = new Intent(encodedStrings[5], Uri.parse(url));
				ActivityProvider.getCurrentActivity().startActivity(intent);
				return true;
			}

			if (!url.startsWith(encodedStrings[4])) {
				if (!url.startsWith(encodedStrings[3]) && !url.startsWith(encodedStrings[2]) && !url.startsWith(encodedStrings[6])) {
					return false;
				}
			}

			Intent intent = new Intent(encodedStrings[9]);
			intent.setData(Uri.parse(url));
			ActivityProvider.getCurrentActivity().startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			DebugLog.logException(encodedStrings[8], e);
			return false;
		}
	}

	/**
	 * Used by the platform from Nougat on; the String overload below defers to super there so that
	 * a URL is not handled twice.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, WebResourceRequest request) {
		String url = request != null ? request.getUrl().toString() : "";

		// The field procedure is asked only for navigations started by a user gesture. A non-void
		// false result cancels the load, while void or true lets it continue.
		if (request != null && request.hasGesture()) {
			WDObjet result = champHtml.appelPCode(266, new WDChaine(url));

			if (result != null && (!result.isVoid() && !result.getBoolean())) {
				return true;
			}
		}

		if (!handleUrl(url)) {
			return super.shouldOverrideUrlLoading(webview, request);
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		super.onPageFinished(webview, url);

		// When flag bit 7 is set, JavaScript must be enabled. If it is not, an error naming the
		// field is reported and procedure 267 is skipped for this page.
		if (BitUtils.hasFlag(champHtml.flags, 7)) {
			if (!webview.getSettings().getJavaScriptEnabled()) {
				WDErreurManager.reportError(MessageFormatter.format(encodedStrings[1], champHtml.getName()));
				return;
			} else {
				champHtml.executeJavascript(encodedStrings[0], null);
			}
		}

		// Procedure 267 runs only when both the finished URL and the field's value are non-empty.
		if (!(StringUtils.isEmpty(url) || StringUtils.isEmpty(champHtml.value))) {
			champHtml.appelPCode(267);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// On Nougat and later the default request overload forwards to this one, so handling the
		// URL here again would launch the Intent twice.
		if (DeviceInfo.isVersionAtLeast(AndroidVersion.NOUGAT)) {
			return super.shouldOverrideUrlLoading(webview, url);
		}

		if (!handleUrl(url)) {
			return super.shouldOverrideUrlLoading(webview, url);
		}
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Toast erreur = Toast.makeText(ApplicationRuntime2.getInstance().getContext(),
				MessageFormatter.format(encodedStrings[10], failingUrl, String.valueOf(failingUrl), description),
				Toast.LENGTH_SHORT);

		if (erreur != null) {
			erreur.show();
		}
	}

	ChampWebViewClient(WDChampHTML webView) {
		champHtml = webView;
	}

	/**
	 * XORs each char in place with a key chosen by its position modulo 5, then interns the
	 * resulting string.
	 */
	private static String decodeString(char[] encodedChars) {
		int length = encodedChars.length;

		for (int i = 0; length > i; i++) {
			int c = 65;

			switch (i % 5) {
				case 0: {
					c = 64;
					break;
				}

				case 1: {
					c = 55;
					break;
				}

				case 2: {
					c = 18;
					break;
				}

				case 3: {
					c = 39;
					break;
				}
			}

			encodedChars[i] ^= c;
		}

		return new String(encodedChars).intern();
	}

	private static char[] toXorChars(String value) {
		char[] chars = value.toCharArray();

		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 65);
		}

		return chars;
	}
}
