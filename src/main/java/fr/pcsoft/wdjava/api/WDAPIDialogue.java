/*
 * Shows WL message boxes through MsgBoxManager, each inside a call context named after the WL
 * function and closed once the box call returns or throws. info passes 1 and no extra lines;
 * erreur passes 0 and optional extra lines.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.ui.dialogue.MsgBoxManager;

/**
 * Message boxes: information and error.
 */
public class WDAPIDialogue
{
	public static void info(String message)
	{
		WDContexte contexte = WDContexteManager.openContexte("Info");
		try
		{
			MsgBoxManager.getInstance().showDialog(1, message, null, 0);
		}
		finally
		{
			contexte.close();
		}
	}

	public static void erreur(String message)
	{
		// Shows the error with no extra lines.
		erreur(message, null);
	}

	/**
	 * @param lignes more lines shown under the message
	 */
	public static void erreur(String message, String[] lignes)
	{
		WDContexte contexte = WDContexteManager.openContexte("Erreur");
		try
		{
			MsgBoxManager.getInstance().showDialog(0, message, lignes, 0);
		}
		finally
		{
			contexte.close();
		}
	}
}
