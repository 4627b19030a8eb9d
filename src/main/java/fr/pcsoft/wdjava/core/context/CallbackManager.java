package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDCallback;

import java.util.ArrayList;

/**
 * The procedures that controls registered to be called back later (a link tapped in an HTML page...): the context
 * keeps them while it lives.
 */
public class CallbackManager
{
	private final ArrayList<WDCallback> callbacks = new ArrayList<WDCallback>();

	public void register(WDCallback callback)
	{
		if (callback != null && !callbacks.contains(callback))
		{
			callbacks.add(callback);
		}
	}

	public void add(WDCallback callback)
	{
		register(callback);
	}

	public void ajouter(WDCallback callback)
	{
		register(callback);
	}

	public void clear()
	{
		callbacks.clear();
	}
}
