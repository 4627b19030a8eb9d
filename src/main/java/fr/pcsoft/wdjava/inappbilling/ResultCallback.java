package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

/** The end of a request to the store, on the main thread: its results go to the WL procedure. */
class ResultCallback implements Runnable
{
	private final WDCallback callback;
	private final WDObjet[] result;

	ResultCallback(WDCallback callback, WDObjet[] result)
	{
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run()
	{
		try
		{
			callback.execute(result);
		}
		finally
		{
			callback.clear();
		}
	}
}
