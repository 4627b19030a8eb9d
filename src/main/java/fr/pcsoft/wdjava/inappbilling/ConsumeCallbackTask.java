package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

/** Tells the WL procedure whether the product was consumed. */
final class ConsumeCallbackTask extends ResultCallback
{
	ConsumeCallbackTask(WDCallback callback, WDObjet[] result)
	{
		super(callback, result);
	}
}
