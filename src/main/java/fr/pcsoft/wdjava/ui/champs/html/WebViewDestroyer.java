/*
 * Destroys the given WebView when run. release posts it to the main handler with a delay.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.webkit.WebView;

class WebViewDestroyer implements Runnable {
	final WDChampHTML html;
	final WebView webView;

	@Override
	public void run() {
		webView.destroy();
	}

	WebViewDestroyer(WDChampHTML wdChampHTML, WebView webView) {
		this.html = wdChampHTML;
		this.webView = webView;
	}
}
