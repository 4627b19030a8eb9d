package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The procedures that controls registered to be called back (a link tapped in an HTML page...): an event that hands
 * values to the code registers one, which runs with the values once the event's code ended (ObjetFils.appelPCode).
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

	/** The number of procedures registered: the mark from which {@link #retirerDepuis} takes them. */
	public int getCount()
	{
		return callbacks.size();
	}

	/** Takes out the procedures registered since the mark (those that the event that runs registered), in their order. */
	public List<WDCallback> retirerDepuis(int marque)
	{
		List<WDCallback> depuis = callbacks.subList(marque, callbacks.size());
		List<WDCallback> retirees = new ArrayList<WDCallback>(depuis);
		depuis.clear();
		return retirees;
	}

	public void clear()
	{
		callbacks.clear();
	}
}
