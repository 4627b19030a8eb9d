/*
 * Receives the result of evaluateJavascript and passes it to a WDCallback as a success flag and a
 * text. It reports failure when HtmlChromeClient recorded a console error after executeJavascript
 * cleared it.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.webkit.ValueCallback;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class JavascriptResultCallback implements ValueCallback<String> {

	final WDChampHTML html;
	final WDCallback callback;

	JavascriptResultCallback(WDChampHTML wdChampHTML, WDCallback callback) {
		this.html = wdChampHTML;
		this.callback = callback;
	}

	@Override
	public void onReceiveValue(String value) {

		// executeJavascript resets consoleError to empty just before evaluating, so a non-empty
		// value means an error was logged since then.
		if (!StringUtils.isNullOrEmpty(html.consoleError)) {

			WDErreurManager.signalErrorInContext(WDAppelContexte
					.getContexte(),
					html.consoleError, 0);

			this.callback.execute(new WDObjet[] {
					new WDBooleen(false), new WDChaine("") });

		} else {

			// Si une chaine est renvoyée, la valeur possède des " au début et à
			// la fin.
			if (!StringUtils.isNullOrEmpty(value)
					&& value
							.startsWith("\"")
					&& value
							.endsWith("\"")
					&& value.length() >= 2)
				value = value.substring(1,
						value.length() - 1);

			// A null result is passed on as an empty string. A quoted result such as "abc" arrives
			// here as abc, while a lone quote of length 1 is kept as is.
			this.callback
					.execute(new WDObjet[] { new WDBooleen(true),
							value != null
									? new WDChaine(value)
									: new WDChaine("") });
		}
	}
}
