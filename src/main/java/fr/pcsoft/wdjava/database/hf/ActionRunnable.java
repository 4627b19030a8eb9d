/*
 * Runnable that carries one pending database notification and performs it when run. With a
 * callback, it runs the callback on the main context's HF session under the HClient values it was
 * given. Without one, it shows the first parameter as a message and may end the application. The
 * constructor sets all state, and run only reads it.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.dialogue.MsgBoxManager;
import lombok.SneakyThrows;

final class ActionRunnable implements Runnable
{
	final WDCallback callback;
	final String [] tabValeursHClient;
	final WDObjet [] params;
	final int nTypeAction;
	final boolean bDeconnexion;

	@Override
	@SneakyThrows
	public void run() 
	{
		if (callback!=null)
		{
			final WDHF wdhf = WDHF_Contexte.getContexteCourantPrincipal().getSessionHf();
			try
			{
				// Installs the captured HClient values on the session and keeps the ones they
				// replace, so those can be put back after the callback.
				String [] savedValues = wdhf.swapHClientValues( tabValeursHClient );
				// The callback gets the action type first, then the original parameters shifted by
				// one; for example, two params give an array of three with the type at index 0.
				final WDObjet []onExcutOperationParameters = new WDObjet[1+params.length];
				onExcutOperationParameters[0] = WDObjectFactory.createEntier4(nTypeAction);
				System.arraycopy(params, 0, onExcutOperationParameters, 1, params.length);
				callback.execute(onExcutOperationParameters);
				// Reached only after a normal return; a WDJNIException skips this and goes to
				// WDHF_Manager.handleException.
				wdhf.swapHClientValues(savedValues);
			}
			catch (WDJNIException e)
			{
				WDHF_Manager.handleException(e,wdhf);
			}
		}
		else
		{
			// Without a callback, params must hold at least one element, and its string is the
			// dialog message.
			MsgBoxManager.getInstance().showDialog( 0 , params[0].getString(), null ,  0 );
			if (bDeconnexion)
			{
				ApplicationRuntime.getInstance().terminate(false);
			}
		}
	}

	ActionRunnable(
			WDCallback callback, String[] tabValeursHClient,
			WDObjet[] params, int nTypeAction, boolean bDeconnexion) {
		this.callback = callback;
		this.tabValeursHClient = tabValeursHClient;
		this.params = params;
		this.nTypeAction = nTypeAction;
		this.bDeconnexion = bDeconnexion;
	}
}
