package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.ui.dialogue.MsgBoxManager;

/**
 * Message boxes: information and error.
 */
public class WDAPIDialogue
{
	public static void info(String message)
	{
		MsgBoxManager.getInstance().showDialog(1, message, null, 0);
	}

	public static void erreur(String message)
	{
		erreur(message, null);
	}

	/**
	 * @param lignes more lines shown under the message
	 */
	public static void erreur(String message, String[] lignes)
	{
		MsgBoxManager.getInstance().showDialog(0, message, lignes, 0);
	}
}
