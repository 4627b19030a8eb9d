package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

/** Hands the products' details (success, array of products) to the WL procedure. */
final class SkuDetailsCallback extends ResultCallback
{
	SkuDetailsCallback(WDCallback callback, WDObjet[] result)
	{
		super(callback, result);
	}
}
