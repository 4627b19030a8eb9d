/*
 * Reads the purchases on a background thread: it binds the billing service, reads items then
 * subscriptions, and disconnects in every case.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;

/** The products bought (items, then subscriptions), one line each with the details that the flags ask: text in result[1]. */
final class PurchasesTask implements Runnable
{
	private final int flags;
	private final WDObjet[] result;

	PurchasesTask(int flags, WDObjet[] result)
	{
		this.flags = flags;
		this.result = result;
	}

	@Override
	public void run()
	{
		try
		{
			InAppBillingHelper.bindService();
			String items = InAppBillingHelper.readPurchases(flags, InAppBillingHelper.TYPE_IN_APP);
			String subscriptions = InAppBillingHelper.readPurchases(flags, InAppBillingHelper.TYPE_SUBS);
			// A CRLF separates the two lists only when both are non-empty, so "A" and "" give "A".
			// On failure result[1] is not set and result[0] becomes false.
			result[1] = new WDChaine(items.isEmpty() || subscriptions.isEmpty() ? items + subscriptions : items + "\r\n" + subscriptions);
		}
		catch (BillingException e)
		{
			DebugLog.error(e.getMessage(), e);
			result[0] = new WDBooleen(false);
		}
		finally
		{
			InAppBillingHelper.disconnect();
		}
	}
}
