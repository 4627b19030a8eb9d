package fr.pcsoft.wdjava.ui.dialogue;

/**
 * What a file dialog needs to know of its caller: the window over which it opens.
 */
public class DialogContext {

	private final Object fenetre;

	public DialogContext(Object fenetre) {
		this.fenetre = fenetre;
	}

	public Object getFenetre() {
		return fenetre;
	}
}
