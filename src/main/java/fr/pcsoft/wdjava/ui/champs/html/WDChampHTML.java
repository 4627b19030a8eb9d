/*
 * Field that wraps an HtmlWebView. It loads URLs or inline markup given as its value, runs
 * JavaScript, accepts calls from page scripts, and maps zoom, security and navigation options onto
 * WebSettings. The constructor builds the WebView and installs ChampWebViewClient,
 * DownloadHandler, HtmlChromeClient and a JSInterface, each holding this field. release hides the
 * view and schedules its destruction. consoleError is shared with HtmlChromeClient and
 * JavascriptResultCallback, and literal strings come from the strings table filled at class load.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;

import fr.pcsoft.wdjava.api.WDAPIHTML;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.core.BitUtils;
import fr.pcsoft.wdjava.core.IChampHTML;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.nio.charset.Charset;

@WDAPIClass(api = WDAPIHTML.class)
public class WDChampHTML extends ChampBase2 implements IChampHTML {
	/**
	 * Ten entries, indices 0 to 9, filled by the static block at the end of the class.
	 */
	private static final String strings[];

	/**
	 * Exposed to page scripts under the name strings[1]. Its methods are called off the main
	 * thread, so any UI work is posted.
	 */
	public final class JSInterface {

		final WDChampHTML champHtml = WDChampHTML.this;

		@JavascriptInterface
		public final void onContentHeightChanged(float height) {
			int heightPx = (int) UnitConverter.convertToPixels(height, 2);
			// A report of the same pixel height as last time does nothing. A new height triggers a
			// resize on the main thread only when bit 7 of flags is set.
			if (heightPx != contentHeight) {
				contentHeight = heightPx;
				if (BitUtils.isSet(flags, 7)) {
					ThreadUtils.runOnMainThread(new WrapSizeRunnable(WDChampHTML.this));
				}
			}
		}

		@JavascriptInterface
		public final void Execute(String valeur0, String valeur1) {
			// Page calls are dropped after release, or unless setParamSecurite enabled the
			// interface. Accepted calls run later on the WebView's queue.
			if (!isReleased() && jsInterfaceEnabled) {
				webView.post(new JSCallbackTask(this, valeur0, valeur1));
			}
		}
	}

	HtmlWebView webView = null;

	private String initialValue = "";

	private int contentHeight = 0;

	/**
	 * Holds the last console error message. An empty string means no error since the last
	 * executeJavascript.
	 */
	String consoleError = null;

	private WDCallback clickCallback = null;

	private boolean jsInterfaceEnabled = false;

	/**
	 * Raw value last passed to setValeur. An empty value makes measureContentHeight return 0.
	 */
	String value = "";

	public final void executeJavascript(String code, WDCallback2 callback) {
		// On vérifie si Javascript activé
		if (!webView.getSettings()
				.getJavaScriptEnabled()) {
			WDErreurManager.signalError(MessageFormatter.formatMessage(strings[9],
					getName()));
		}

		String javascriptCode = code.trim();
		// The code is trimmed first, so leading spaces do not hide an existing strings[8] prefix.
		if (!javascriptCode.startsWith(strings[8]))
		{
			javascriptCode = strings[8] + javascriptCode;
		}

		// Cleared before running, so JavascriptResultCallback only sees errors that
		// HtmlChromeClient records from this point on.
		consoleError = "";

		// evaluateJavascript n'existe qu'à partir de KitKat
		if (DeviceInfo.isVersionAtLeast(AndroidVersion.KIT_KAT)) {

			WDCallback wdCallback = null;

			// With no caller callback, evaluateJavascript gets null and the result is discarded.
			// Below KitKat the code goes through loadUrl, and no result ever reaches a callback.
			if (callback != null)
				wdCallback = WDCallback.getCallbackWithBoolean(callback, -1,
						true);

			JavascriptResultCallback jsCallback = null;
			
			if(wdCallback != null)
				jsCallback = new JavascriptResultCallback(this,
						wdCallback);

			webView.evaluateJavascript(javascriptCode, jsCallback);
		} else
			webView.loadUrl(javascriptCode);
	}

	@Override
	public void release() {
		super.release();

		if (webView != null) {
			webView.setVisibility(View.GONE);

			final HtmlWebView htmlCopy = webView;

			Handler handler = ThreadUtils.getMainHandler();

			// The WebView is hidden at once but destroyed on the main handler only after the zoom
			// controls timeout plus one second. The field drops its reference immediately.
			handler.postDelayed(new WebViewDestroyer(this, htmlCopy),
					(ViewConfiguration.getZoomControlsTimeout())
							+ 1000L);

			webView = null;
		}

		initialValue = null;
		consoleError = null;
		if (clickCallback != null) {
			clickCallback.clear();
			clickCallback = null;
		}
		value = null;
	}

	@Override
	public void appuiSurBoutonGauche() {
		super.appuiSurBoutonGauche();
		// A press while the state is 0 gives the WebView focus when it can take focus and does not
		// already have it.
		if (_getEtat() == 0 && webView.isFocusable() && !webView.hasFocus())
			prendreFocus();
	}

	@Override
	public WDObjet getValeur() {
		String currentUrl = webView.getUrl();
		// When the URL has the strings[7] prefix, the page title is returned instead of the URL.
		if (currentUrl != null && currentUrl.startsWith(strings[7]))
			return new WDChaine(webView.getTitle());
		else
			return new WDChaine(currentUrl);
	}

	@Override
	public boolean isChampFocusable() {
		return true;
	}

	@Override
	public void setValeurInitiale(WDObjet initialValue) {
		setValeurInitiale(initialValue.getString());
	}

	@Override
	public void setValeur(String url) {
		value = url;
		// Before the window exists, an empty value is only stored. Once the window exists, an
		// empty value loads strings[4].
		if (isFenetreCree() || !StringUtils.isNullOrEmpty(url)) {

			if (url == null || url.equals(""))
				url = strings[4];

			String lowerValue = url.toLowerCase();

			// A value starting with strings[6] or strings[2], or containing a newline, is loaded
			// as data with MIME type strings[3] and the default charset. The stored value is
			// passed, not the lowercased copy.
			if (lowerValue.startsWith(strings[6])
					|| lowerValue
							.startsWith(strings[2] )
					|| url.indexOf('\n') >= 0)
				webView.loadDataWithBaseURL(
								"", value, strings[3],
								Charset.defaultCharset()
										.name(), null);
			else 
			{
				String fullUrl = value;
				// A value that URLUtil does not accept as a URL, such as a bare host name without
				// a scheme, gets strings[5] put in front of it.
				if (!URLUtil.isValidUrl(fullUrl)) {
					fullUrl = strings[5] + url;
				}

				webView.loadUrl(fullUrl);
			}
		}
	}

	@Override
	protected void appliquerCouleur(int iCouleur) {}

	@Override
	protected void appliquerTransparent() {}

	public WDChampHTML() {

		// A current activity is required at construction. The WebView lives inside the field's
		// container view.
		webView = new HtmlWebView(this, ActivityProvider.getCurrentActivity());

		((ViewGroup) getCompConteneur())
				.addView(webView);

		WebSettings settings = webView
				.getSettings();

		settings.setJavaScriptEnabled(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);

		webView.setWebViewClient(new ChampWebViewClient(this));
		webView.setDownloadListener(new DownloadHandler(this));
		webView.setWebChromeClient(new HtmlChromeClient(this));

		webView.addJavascriptInterface(new JSInterface(), strings[1]);

		setParentDoNotScrollOnFocusGained(true);
	}

	private final void setJavaScriptAllowed(boolean allow) {

		WebSettings settings = webView.getSettings();

		// Both settings always change together, which getSecuriteHTML relies on when it reports
		// security as on only if both are off.
		settings.setJavaScriptEnabled(allow);
		settings.setJavaScriptCanOpenWindowsAutomatically(allow);

		// Before Jelly Bean MR2, HardwareLayerManager also adjusts the settings for the new state.
		if (!DeviceInfo.isVersionAtLeast(AndroidVersion.JELLY_BEAN_MR2)) {
			HardwareLayerManager.getInstance().configureSettings(settings, allow);
		}
	}

	public void naviguer(int sens) {
		// 0 goes back, 1 goes forward and 3 reloads. Any other value, including 2, does nothing.
		switch (sens) {
			case 0 :
				webView.goBack();
				break;
			case 1 :
				webView.goForward();
				break;
			case 3 :
				webView.reload();
				break;
		}
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(strings[0], new String[0]);
	}

	@Override
	protected boolean canScroll(int dx, int dy) {
		if (!super.canScroll(dx, dy)) {
			// When the field itself cannot scroll, the dominant axis decides. For example, dx 5
			// and dy -3 checks horizontal scrolling, dx 3 and dy 3 checks vertical scrolling, and
			// dx 0 and dy 0 gives false.
			if (Math.abs(dx) > Math.abs(dy)) {
				return ViewCompat.canScrollHorizontally(webView, dx);
			}
			if (dy != 0) {
				return ViewCompat.canScrollVertically(webView, dy);
			}
			return false;
		}
		return true;
	}

	@Override
	public WDObjet getValeurInitiale() {
		return new WDChaine(initialValue);
	}

	@Override
	protected WDObjet executerTraitement(int traitementID) {
		// IDs 266 and 267 go to the link-click and page-loaded hooks, which are empty here so
		// subclasses can override them. Any other ID goes to the base class.
		switch (traitementID) {
			case 266 :
				trtClicLienHTML();
				return null;
			case 267 :
				trtFinChargementPageHTML();
				return null;
		}
		return super.executerTraitement(traitementID);
	}

	protected void trtClicLienHTML() {}

	protected void trtFinChargementPageHTML() {}

	@Override
	public WDBooleen getSecuriteHTML() {
		WebSettings settings = webView.getSettings();
		return new WDBooleen(!settings.getJavaScriptCanOpenWindowsAutomatically()
				&& !settings.getJavaScriptEnabled());
	}

	@Override
	public void setFenetre(WindowInfo container) {
		// The container must be a WDFenetre. Its progress bar is shown so that setLoadProgress has
		// somewhere to report.
		super.setFenetre(container);
		((WDFenetre) container).setProgressBarVisible(true);
	}

	@Override
	public void setAvecZoom(boolean zoom) {
		WebSettings settings = webView.getSettings();
		if (settings != null) {
			settings.setSupportZoom(zoom);
			settings.setBuiltInZoomControls(zoom);
		}
	}

	@Override
	public void setValeurInitiale(String valeurInitiale) {
		initialValue = valeurInitiale;
		setValeur(valeurInitiale);
	}

	@Override
	public void setSecuriteHTML(boolean desactiverJavascipt) {
		setJavaScriptAllowed(!desactiverJavascipt);
	}

	final void setLoadProgress(int newProgress) {
		if (fenetre != null) {
			Activity activity = ((WDFenetre) fenetre)
					.getActivite();
			if (activity != null) {
				// Scales 0 to 100 onto the activity progress range of 0 to 10000, so 45 becomes
				// 4500.
				activity.setProgress(newProgress * 100);
			}
		}
	}

	@Override
	protected int measureContentWidth() {
		return EditTextUtils.measureWidth(webView);
	}

	@Override
	protected int measureContentHeight() {
		return StringUtils.isNullOrEmpty(value)
				? 0
				: super.measureContentHeight();
	}

	@Override
	protected boolean isInterceptTouchEventForScroll() {
		return super.isInterceptTouchEventForScroll() || _getEtat() == 0;
	}

	@Override
	public View getCompPrincipal() {
		return webView;
	}

	@Override
	public void screenToSource(String valeur) {}

	protected void setParamZoom(boolean zoom) {
		setAvecZoom(zoom);
	}

	/**
	 * desactiverJavascipt turns off the JavaScript engine, while javascript separately allows page
	 * calls through JSInterface.Execute.
	 */
	protected void setParamSecurite(boolean desactiverJavascipt, boolean javascript) {
		setJavaScriptAllowed(!desactiverJavascipt);
		jsInterfaceEnabled = javascript;
	}

	@Override
	public void setValeur(WDObjet value) {
		setValeur(value.getString());
	}

	protected void setCallbackPCodeClicLienHTML(String callback) {
		// The callback is looked up by name only on the first call. Later calls reuse it and
		// register it again with the context's callback manager.
		if (clickCallback == null)
			clickCallback = WDCallback.getCallbackByName(callback, -1);

		WDAppelContexte.getContexte().getCallbackManager().register(clickCallback);
	}

	@Override
	public WDObjet getAvecZoom() {
		return new WDBooleen(webView.getSettings().supportZoom());
	}

	@Override
	public View getScrollableView() {
		return webView;
	}

	// XOR key cycles over five values
	private static String decryptString(char[] data) {
		int safeContent = 118;
		for (int i = 0, len = data.length; len > i; i++) {
			char unicodeValue = data[i];
			switch (i % 5) {
				case 0 :
					safeContent = 7;
					break;
				case 1 :
					safeContent = 107;
					break;
				case 2 :
					safeContent = 1;
					break;
				case 3 :
					safeContent = 36;
					break;
				default :
					safeContent = 118;
					break;
			}
			data[i] = (char) (unicodeValue ^ safeContent);
		}
		return new String(data).intern();
	}

	private static char[] toDecodeChars(String safeContent) {
		char[] data = safeContent.toCharArray();
		// A one-char input is XORed with 118 here and then again with 7 by decryptString at index
		// 0.
		if (data.length == 1)
			data[0] = (char) (((int) data[0]) ^ 118);
		return data;
	}

	private static final String unusedText = decryptString(toDecodeChars(""));

	static {
		final String unusedStrings[] = new String[] { decryptString(toDecodeChars("")),
				decryptString(toDecodeChars("")),
				decryptString(toDecodeChars("")),
				decryptString(toDecodeChars("")),
				decryptString(toDecodeChars("")),
				decryptString(toDecodeChars("")), decryptString(toDecodeChars("")),
				decryptString(toDecodeChars("")), decryptString(toDecodeChars("")),
				decryptString(toDecodeChars("")) };

		// Each entry is built by toDecodeChars and then decryptString, and its index matches the
		// strings[n] uses above.
		strings = unusedStrings;
	}
}
