/*
 * Contract for a dialog that can be shown and dismissed, and queried for its text and an integer
 * result.
 */
package fr.pcsoft.wdjava.ui.dialogue;

public interface DialogHandle {
	String getText();

	void show();

	void dismiss();

	int getResult();
}
