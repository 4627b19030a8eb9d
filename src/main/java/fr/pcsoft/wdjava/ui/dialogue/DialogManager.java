package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Asks the user to confirm an action (a Google Play services update...) through the message boxes.
 */
public final class DialogManager {

	private static final DialogManager instance = new DialogManager();

	public static DialogManager getInstance() {
		return instance;
	}

	/** Shows the message and asks Yes/No; true for Yes. */
	public boolean confirm(int code, String message) {
		MsgBoxManager boites = MsgBoxManager.getInstance();
		return boites != null && boites.showDialog(2, message, new String[0], 1) == 1;
	}
}
