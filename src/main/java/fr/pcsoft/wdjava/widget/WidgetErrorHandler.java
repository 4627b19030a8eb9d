/*
 * Logs each report's message to the Android error log. When the current window is a widget window,
 * it also passes the report to that window to display.
 */
package fr.pcsoft.wdjava.widget;

import android.util.Log;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.report.ReportData;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.dialogue.HeadlessMsgBoxManager;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

public class WidgetErrorHandler extends HeadlessMsgBoxManager {

	@Override
	public void reportError(final ReportData reportData)
	{
		Log.e("", reportData.getMessage());
		
		final WDContexte contexte = WDAppelContexte.getContexte();
		final WindowInfo window = contexte.getCurrentWindow();
		
		// instanceof is already false for null. Windows of other types get only the log entry.
		if ((window != null) &&
			(window instanceof WDFenetreWidget))
		{
			((WDFenetreWidget)window).afficherErreur(reportData);
		}		
	}

}
