/*
 * Runs a named procedure with one string argument inside an execution context bound to an HTML
 * field, so that JavaScript callbacks can be queued, for example onto the UI thread, as a
 * Runnable.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDChaine;

class JSCallbackTask implements Runnable {
	final WDChampHTML.JSInterface jsInterface;
	final String procName;
	final String param;

	@Override
	public void run() {
		WDContexte contexte = WDAppelContexte.getContexte();
		contexte.beginExecution(-1, jsInterface.champHtml);

		try {
			WDCallback.executeCallback(new WDChaine(procName), 0, 0, new WDObjet[] {
				new WDChaine(param)
			});
		} finally {
			// Runs in finally so the context opened by beginExecution is closed even when the
			// callback throws.
			contexte.endExecution();
		}
	}

	JSCallbackTask(WDChampHTML.JSInterface jsInterface, String procName, String param) {
		this.jsInterface = jsInterface;
		this.procName = procName;
		this.param = param;
	}
}
