/*
 * Static helpers shared by the widget classes. They build the pending intents that widget controls
 * fire, push the window's remote views to each placed widget, report property errors and hold the
 * last startup error. The class initialiser fills the action and key strings and creates a
 * TextView on the runtime's context, so the runtime must exist before this class is first used.
 * lastError is one process-wide slot: setLastError replaces it, and hasError tests it for null.
 */
package fr.pcsoft.wdjava.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

@SuppressWarnings("deprecation")
public class WidgetHelper
{
	/**
	 * EXTRA_VALUE_KEY goes with ACTION_PENDING in createPendingIntent; EXTRA_NAME_KEY is the extra
	 * used by createNamedPendingIntent.
	 */
	static final String EXTRA_VALUE_KEY;
	static final String EXTRA_NAME_KEY;
	static final String ACTION_PENDING;
	static final String ACTION_NAMED;
	/**
	 * By index: 0 is the property-error message format, 1 the prefix of named actions, 2 the extra
	 * key for widget ids and 3 the action broadcast by updateWidgets.
	 */
	private static final String[] decodedStrings;
	static 
	{
		String[] decoded = new String[4];

		EXTRA_VALUE_KEY = decryptString("");

		EXTRA_NAME_KEY = decryptString("");

		ACTION_PENDING = decryptString("");

		ACTION_NAMED = decryptString("");

		decoded[0] = decryptString("");

		decoded[1] = decryptString("");

		decoded[2] = decryptString("");

		decoded[3] = decryptString("");

		decodedStrings = decoded;
		// Created while the class loads, so ApplicationRuntime2 must already hold a context.
		errorView = new TextView(ApplicationRuntime2.getInstance().getContext());
		lastError = null;
	}

	public static final TextView errorView;

	/**
	 * Public and static, so it is shared by all widgets in the process. In this class only
	 * setLastError changes it.
	 */
	public static WDException lastError;

	public final static void updateWidgets(final WDFenetreWidget pFenetre, final boolean viaIntentMode)
	{
		final Context context = ApplicationRuntime2.getInstance().getContext();
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		final ComponentName nomComposant = new ComponentName(context, pFenetre.getClasseWidgetProvider());
		// Ids of every placed widget of this window's provider. When none are placed the array is
		// empty and nothing is updated.
		final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(nomComposant);

		// In intent mode the ids are sent to the provider class in a broadcast instead of being
		// updated here.
		if (viaIntentMode)
		{

			final Intent intent = new Intent(context, pFenetre.getClasseWidgetProvider());
			intent.setAction(decodedStrings[3]);
			intent.putExtra(decodedStrings[2], appWidgetIds);
			context.sendBroadcast(intent);
		}
		else
		{
			for (int iWidget : appWidgetIds)
			{
				// getRemoteViews is called once for each widget id.
				appWidgetManager.updateAppWidget(iWidget, pFenetre.getRemoteViews());
			}
		}
	}

	public final static PendingIntent createNamedPendingIntent(final String pSource, @SuppressWarnings("rawtypes") final Class pServiceClass)
	{
		final Context context = ApplicationRuntime2.getInstance().getContext();

		final Intent intent = new Intent(context, pServiceClass);
		// Appends the source name to the action so each source gets a distinct action.
		// PendingIntent matching compares actions but not extras, so under request code 0 with
		// FLAG_UPDATE_CURRENT this stops one source's intent from replacing another's.
		intent.setAction(decodedStrings[1] + pSource);
		intent.putExtra(EXTRA_NAME_KEY, pSource);
		// FLAG_IMMUTABLE keeps the holder from altering the intent, and FLAG_UPDATE_CURRENT
		// refreshes the extras of a matching existing one.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public final static void reportPropertyError(EWDPropriete propriete, Champ controle)
	{
		// Reports through WDErreurManager instead of throwing. The message takes the property name
		// and the control's type name as its two arguments.
		WDErreurManager.report(
				MessageFormatter.format(decodedStrings[0],
						propriete.getNom(), controle.getNomType()));
	}

	public final static PendingIntent createPendingIntent(final String nom, @SuppressWarnings("rawtypes") final Class pServiceClass)
	{
		final Context context = ApplicationRuntime2.getInstance().getContext();
		final Intent intent = new Intent(context, pServiceClass);
		intent.setAction(ACTION_PENDING);
		intent.putExtra(EXTRA_VALUE_KEY, nom);
		// Every call for the same class shares one action and request code 0, so each call
		// overwrites the value extra of the existing pending intent, and the most recent nom is
		// what arrives.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public final static void setLastError(WDException pErreur)
	{
		lastError = pErreur;
	}

	public final static WDException getLastError()
	{
		return lastError;
	}

	public final static boolean hasError()
	{
		return lastError != null;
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
			int time = (((int) charArray[0]) ^ 0x16);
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
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 92);
				break;
			case 1:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 13);
				break;
			case 2:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 100);
				break;
			case 3:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 114);
				break;
			default:
				tmpAlphaNum = (char) (tmpAlphaNum ^ (char) 22);
				break;
			}
			charArray[i] = tmpAlphaNum;
		}

		String alphaNumericDecoded = new String(charArray);
		String alphaNumericNoSpaceDecoded = alphaNumericDecoded.intern();
		return alphaNumericNoSpaceDecoded;
	}

}
