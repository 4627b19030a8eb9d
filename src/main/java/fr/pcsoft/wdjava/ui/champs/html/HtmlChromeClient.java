/*
 * Chrome client for a WDChampHTML's WebView. It shows fullscreen custom views over the activity's
 * decor view, reports load progress and console errors back to the field, and answers geolocation
 * prompts. onShowCustomView saves the decor view's system UI flags, the requested orientation and
 * the callback. onHideCustomView restores them and notifies the callback, so each show must be
 * paired with a hide.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HtmlChromeClient extends WebChromeClient {

	final WDChampHTML html;

	private View customView;
	private int originalSystemUiVisibility;
	private int originalOrientation;
	private CustomViewCallback customViewCallback;

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// A second show request while a view is displayed hides the current one instead of
		// replacing it, and the new view is never attached.
		if (customView != null) {
			onHideCustomView();
			return;
		}

		Activity parentActivity = (Activity) html.webView.getContext();

		Window parentWindow = parentActivity.getWindow();

		View parentDecorView = parentWindow.getDecorView();

		this.customView = view;

		originalSystemUiVisibility = parentDecorView.getSystemUiVisibility();

		originalOrientation = parentActivity.getRequestedOrientation();

		customViewCallback = callback;

		((ViewGroup) parentDecorView)
				.addView(customView,
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));

		// The flags are replaced by a fixed value, and onHideCustomView puts the saved value back.
		parentDecorView.setSystemUiVisibility(3846);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		html.setLoadProgress(newProgress);
	}

	@Override
	public void onHideCustomView() {

		Activity parentActivity = (Activity) html.webView.getContext();

		Window parentWindow = parentActivity.getWindow();
		
		View parentDecorView = parentWindow.getDecorView();
		if (customView != null) {

			((ViewGroup) parentDecorView)
					.removeView(customView);

			customView = null;

			parentDecorView
					.setSystemUiVisibility(originalSystemUiVisibility);

			parentActivity
					.setRequestedOrientation(originalOrientation);

			this.customViewCallback.onCustomViewHidden();
			this.customViewCallback = null;
		}
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage console) {

		if (console != null && console
				.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {

			// Only the latest error-level message is kept. executeJavascript clears it before a
			// run and JavascriptResultCallback reads it afterwards.
			html.consoleError = console
					.message();
		}

		return super.onConsoleMessage(console);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		// Grants the origin without retaining the choice, because retain is false, so the prompt
		// can come again.
		callback.invoke(origin, true, false);
	}

	HtmlChromeClient(WDChampHTML html) {
		this.html = html;
	}
}
