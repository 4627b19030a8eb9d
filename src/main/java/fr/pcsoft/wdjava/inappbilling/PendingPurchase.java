package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDCallback;

/** The purchase waiting for the store's answer: the product bought and the procedure told of the result. */
final class PendingPurchase
{
	private WDIABProduct product;
	private WDCallback callback;

	PendingPurchase(WDIABProduct product, WDCallback callback)
	{
		this.product = product;
		this.callback = callback;
	}

	WDIABProduct getProduct()
	{
		return product;
	}

	WDCallback getCallback()
	{
		return callback;
	}

	void release()
	{
		if (callback != null)
		{
			callback.clear();
		}
		callback = null;
		product = null;
	}
}
