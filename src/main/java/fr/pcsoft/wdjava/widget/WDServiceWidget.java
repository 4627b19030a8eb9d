/*
 * Base Android service that carries widget actions into the widget's window. onStart reads the
 * intent action. Actions with one prefix run code on a named control, and one exact action runs
 * window-level code. Both kinds open the window first if needed and refresh all widgets
 * afterwards. When the runtime is already launched at construction, a registered ServiceStopper
 * stops this service along with the application, and onDestroy unregisters it. Subclasses supply
 * the window.
 */
package fr.pcsoft.wdjava.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.application.ApplicationComponent;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowType;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

@SuppressWarnings("deprecation")
public abstract class WDServiceWidget extends Service
{
	private static final String[] decodedStrings = {decryptString(""),
			decryptString(""), decryptString(""),
			decryptString(""),
			decryptString(""),
			decryptString(""),
			decryptString("")};
	/**
	 * Null when the runtime was not launched at construction, in which case onDestroy has nothing
	 * to remove.
	 */
	private ApplicationComponent listener = null;

	protected abstract WDFenetreWidget getFenetre();

	public WDServiceWidget()
	{
		super();
		final ApplicationRuntime2 contexte = ApplicationRuntime2.getInstance();
		if (contexte.isLaunched())
		{
			listener = new ServiceStopper(this);
			contexte.addListener(listener);
		}
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		DebugLog.check(intent, decodedStrings[0]);

		if (intent == null)
		{
			return;
		}

		final String action = intent.getAction();
		// Any action that begins with this text counts. The stop action needs an exact match and
		// is only tested when the prefix test fails.
		final boolean showWindow = (action != null) && action.startsWith(decodedStrings[2]);
		final boolean StopWindow = !showWindow && (action != null) && action.equals(decodedStrings[6]);

		if (showWindow || StopWindow)
		{
			try
			{
				final WDFenetreWidget fenetre = getFenetre();
				DebugLog.check(fenetre, decodedStrings[4]);
				if (null == fenetre)
				{
					return;
				}

				if (!fenetre.estOuverte())
				{
					fenetre.ouvre(WindowType.WIDGET);
				}

				// A recorded WidgetHelper error, such as a failed project initialisation in
				// WDWidgetProvider, stops all processing here, including the widget refresh.
				if (WidgetHelper.hasError())
				{
					return;
				}

				if (showWindow)
				{
					final Bundle extras = intent.getExtras();
					if (null != extras)
					{
						final String sourceName = extras.getString(decodedStrings[5]);
						// Looks up the control by name through indirection first, then among the
						// window's children. A child that is not a Champ is ignored.
						Champ source = (Champ) WDIndirection.get2(sourceName, 4);
						if (null == source)
						{
							final ObjetFils composant = fenetre.getFils(sourceName);
							if (composant instanceof Champ)
							{
								source = (Champ) composant;
							}
						}
						DebugLog.check(source, decodedStrings[1] + sourceName + decodedStrings[3]);
						// A control that isn't found is skipped, and the refresh below still runs.
						if (source != null)
						{
							source.appelPCode(18);
						}
					}
				}
				else if (StopWindow)
				{
					fenetre.appelPCode(1140);
				}
				// Pushes the window's remote views to the widgets directly rather than through a
				// broadcast.
				WidgetHelper.updateWidgets(getFenetre(), false);
			}
			catch (Exception e)
			{
				// Any exception during dispatch is reported instead of leaving the service
				// callback.
				WDErreurManager.reportException(e);
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (listener != null)
		{
			ApplicationRuntime2.getInstance().removeListener(listener);
		}
	}

	@Override
	public IBinder onBind(Intent i)
	{
		// Binding is not offered; returning null means clients cannot bind to this service.
		return null;
	}

	// Decodes an obfuscated string literal
	private static String decryptString(String alphaNumeric)
	{
		// XORs each character with a key chosen by its index modulo 5, after one extra XOR for
		// single-character input, then interns the result.
		char charArray[] = alphaNumeric.toCharArray();
		int length = charArray.length;
		if (length == 1)
		{
			int time = (((int) charArray[0]) ^ 0x3);
			charArray[0] = (char) ((int) time);
		}

		int upperBound = charArray.length;
		for (int i = 0; upperBound > i; i++)
		{
			char tmpAlphaNum = charArray[i];
			final int modI = i % 5;

			switch (modI)
			{
			case 0:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 76);
				break;
			case 1:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 121);
				break;
			case 2:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 59);
				break;
			case 3:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 104);
				break;
			default:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 3);
				break;
			}
			charArray[i] = tmpAlphaNum;
		}

		String alphaNumericDecoded = new String(charArray);
		String alphaNumericNoSpaceDecoded = alphaNumericDecoded.intern();
		return alphaNumericNoSpaceDecoded;
	}
}
