package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

/** Hands the purchases (success, list of the products bought) to the WL procedure. */
final class PurchasesCallbackTask extends ResultCallback
{
	PurchasesCallbackTask(WDCallback callback, WDObjet[] result)
	{
		super(callback, result);
	}
}
