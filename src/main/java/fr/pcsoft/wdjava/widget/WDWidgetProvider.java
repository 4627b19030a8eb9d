/*
 * Base widget provider that starts the application project if needed and routes widget broadcasts.
 * The constructor launches the project given by getClasseProjet when the runtime isn't running,
 * then initialises the main project and stores any WDException in WidgetHelper. onReceive handles
 * four cases: one action closes the widget window, a second family of actions goes to the
 * subclass's widget service, a third action starts WDWidgetErrorActivity, and all other actions go
 * to AppWidgetProvider.
 */
package fr.pcsoft.wdjava.widget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

public abstract class WDWidgetProvider extends AppWidgetProvider
{
	private static final String[] decodedStrings = {decryptString(""),
			decryptString(""), decryptString(""),
			decryptString("")};
	public abstract Class<? extends WDProjet> getClasseProjet();
	protected abstract WDFenetreWidget getFenetre();

	protected abstract Class getClasseServiceWidget();

	public WDWidgetProvider()
	{
		super();
		final ApplicationRuntime2 contexte = ApplicationRuntime2.getInstance();
		final boolean estLance = contexte.isLaunched();
		if (!estLance)
		{
			// The running flag is set before startProject. If starting fails, the constructor
			// returns without initialising.
			contexte.setRunningFlagOn();
			if (!contexte.startProject(getClasseProjet(), false))
			{
				return;
			}
		}

		// Runs both after a fresh start and when the runtime was already launched but not yet
		// started.
		if (!contexte.isStartedOrLater())
		{
			try
			{
				contexte.getMainProject().initialize();
			}
			catch (WDException e)
			{
				// The error is stored, not thrown; WDServiceWidget checks it through
				// WidgetHelper.hasError and skips its work.
				WidgetHelper.setLastError(e);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		final String action = intent.getAction();

		if ((action != null) && (action.equals(decodedStrings[3])))
		{
			final WDFenetreWidget fenetre = getFenetre();
			// Only an open window is closed.
			if (fenetre.estOuverte())
			{
				fenetre.ferme(true, true, null);
			}
		}
		else if ((action != null) && (action.startsWith(decodedStrings[2]) || action.equals(decodedStrings[0])))
		{
			// The copy keeps the action and extras and changes only the target class, so the
			// service sees the same action.
			final Intent newIntent = new Intent(intent);
			newIntent.setClass(context, getClasseServiceWidget());
			// From Android 8.0, apps in the background cannot freely call startService, so the
			// foreground-service variant is used there.
			if (DeviceInfo.isVersionAtLeast(AndroidVersion.OREO))
			{
				ContextCompat.startForegroundService(context, newIntent);
			}
			else
			{
				context.startService(newIntent);
			}
		}
		else if ((action != null) && action.equals(decodedStrings[1]))
		{
			final Intent errorIntent = new Intent(context, WDWidgetErrorActivity.class);
			errorIntent.putExtras(intent.getExtras());
			// Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
			errorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(errorIntent);
		}
		else
		{
			// Other actions, such as the standard widget update broadcasts, go to
			// AppWidgetProvider, which dispatches them to its callbacks.
			super.onReceive(context, intent);
		}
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
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 45);
				break;
			case 1:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 51);
				break;
			case 2:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 30);
				break;
			case 3:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 101);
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
