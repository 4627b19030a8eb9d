package fr.pcsoft.wdjava.core.debug;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * The WL assertions (dbgAssertion, dbgVérifie*): while the assertions are active (dbgActiveAssertion), a check
 * that fails goes to the procedure given to dbgSurErreur with its message, or to the debug log when there is none.
 * The message is the caller's, its %1, %2... replaced by the values given after it.
 */
public final class WDAssert
{
	private static volatile boolean active = false;
	private static volatile WDCallback onFailure = null;

	private WDAssert()
	{
	}

	public static boolean isAssertionActive()
	{
		return active;
	}

	public static void setAssertionActive(boolean actif)
	{
		active = actif;
	}

	/** The procedure that receives the message of a failed check (null: the debug log). */
	public static void setAssertionFailedCallback(WDCallback2 procedure)
	{
		onFailure = procedure != null ? WDCallback.getCallback2(procedure, 1) : null;
	}

	/** A check failed (or dbgErreur): its message goes to the procedure of dbgSurErreur, else to the log. */
	public static void onAssertFailed(String message)
	{
		WDCallback callback = onFailure;
		if (callback != null)
			callback.execute(new WDChaine(message));
		else
			DebugLog.logError(message);
	}

	public static void checkCondition(boolean ok, String message)
	{
		if (active && !ok)
			onAssertFailed(message != null ? message : "");
	}

	private static void check(boolean ok, String message, String[] valeurs)
	{
		if (active && !ok)
			onAssertFailed(StringUtils.format(message != null ? message : "", valeurs));
	}

	public static void checkEgality(WDObjet attendu, WDObjet teste, String message, String... valeurs)
	{
		check(attendu != null && teste != null ? attendu.opEgal(teste) : attendu == teste, message, valeurs);
	}

	public static void checkDifference(WDObjet attendu, WDObjet teste, String message, String... valeurs)
	{
		check(attendu != null && teste != null ? !attendu.opEgal(teste) : attendu != teste, message, valeurs);
	}

	public static void checkTrue(WDObjet condition, String message, String... valeurs)
	{
		check(condition != null && condition.getBoolean(), message, valeurs);
	}

	public static void checkFalse(WDObjet condition, String message, String... valeurs)
	{
		check(condition != null && !condition.getBoolean(), message, valeurs);
	}

	public static void checkNotNull(WDObjet objet, String message, String... valeurs)
	{
		check(objet != null && !objet.isValeurNull(), message, valeurs);
	}

	public static void checkNull(WDObjet objet, String message, String... valeurs)
	{
		check(objet == null || objet.isValeurNull(), message, valeurs);
	}
}
