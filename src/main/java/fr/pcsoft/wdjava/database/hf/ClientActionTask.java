package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Runs, on the main thread, the procedure that the app registered for an action of the HF engine (a client
 * action or the end of an operation), with the action's code, then the names and values it reports.
 */
final class ClientActionTask implements Runnable
{
	private final WDCallback callback;
	private final String[] noms;
	private final WDObjet[] valeurs;
	private final int action;

	ClientActionTask(WDCallback callback, String[] noms, WDObjet[] valeurs, int action, boolean actionClient)
	{
		this.callback = callback;
		this.noms = noms != null ? noms : new String[0];
		this.valeurs = valeurs != null ? valeurs : new WDObjet[0];
		this.action = action;
	}

	@Override
	public void run()
	{
		if (callback == null)
			return;
		WDObjet[] params = new WDObjet[1 + noms.length + valeurs.length];
		params[0] = new WDEntier4(action);
		for (int i = 0; i < noms.length; i++)
			params[1 + i] = new WDChaine(noms[i]);
		System.arraycopy(valeurs, 0, params, 1 + noms.length, valeurs.length);
		callback.execute(params);
	}
}
