package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.ObjetFils;

/**
 * The running platform, the last error, and running another object's event code.
 */
public class WDAPIVM
{
	public static WDObjet enModeAndroid()
	{
		return new WDBooleen(true);
	}

	public static WDObjet enModeiOS()
	{
		return new WDBooleen(false);
	}

	public static WDObjet enModeSimulateur()
	{
		return new WDBooleen(false);
	}

	public static WDObjet enModeSimulateurAndroid()
	{
		return new WDBooleen(false);
	}

	public static WDObjet enModeSimulateuriOS()
	{
		return new WDBooleen(false);
	}

	/**
	 * @return the full text of the last error
	 */
	public static WDObjet erreurInfo()
	{
		WDContexte contexte = WDContexteManager.openContexte("ErreurInfo");
		try
		{
			return new WDChaineU(WDErreurManager.getErrorText(WDAppelContexte.getContexte(), 19));
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Runs the code of an event of a control (18: click; 33: row selection of a looper).
	 */
	public static void executeTraitement(WDObjet objet, int evenement)
	{
		WDContexte contexte = WDContexteManager.openContexte("ExécuteTraitement");
		try
		{
			objet.checkType(ObjetFils.class).appelPCode(evenement);
		}
		finally
		{
			contexte.close();
		}
	}
}
