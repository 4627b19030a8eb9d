/*
 * Text watcher that is also told when the user finishes input.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.text.TextWatcher;

public interface UserInputListener
extends TextWatcher
{
	public void onUserInputEnd(final String s, boolean finEditionParDefaut);
}
