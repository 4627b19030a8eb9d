package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDBooleen;

/** Consumes a product bought (so that it can be bought again): result[0] says whether the store accepted. */
final class ConsumeTask implements Runnable
{
	private final String token;
	private final String sku;
	private final WDObjet[] result;

	ConsumeTask(String token, String sku, WDObjet[] result)
	{
		this.token = token;
		this.sku = sku;
		this.result = result;
	}

	@Override
	public void run()
	{
		try
		{
			InAppBillingHelper.consumePurchase(token, sku);
		}
		catch (BillingException e)
		{
			DebugLog.error(e.getMessage(), e);
			result[0] = new WDBooleen(false);
		}
	}
}
