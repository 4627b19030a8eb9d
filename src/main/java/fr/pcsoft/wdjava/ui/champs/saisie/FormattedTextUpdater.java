/*
 * Runnable that applies a formatted text to an input control and refreshes its value. Unless code
 * made the change, it then raises the value-modified event and, if asked, moves focus on.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.contexte.ContexteUiManager;

class FormattedTextUpdater
implements Runnable
{
	final BaseChampSaisie champ;
	final String formattedText;
	final boolean transferFocus;
	
	public void run()
	{
		if (champ.isReleased())
			return;

		if (formattedText != null)
		{
			// If the text already equals the formatted one, the run ends with no refresh and no
			// event. A null text skips only the set.
			if (champ.editText.getText().toString().equals(formattedText))
				return;

			champ.setTexteFormate(formattedText);
		}
		champ.refreshValue();
		if (!champ.isProgrammaticallyChanged())
		{
			champ.fireValueModified();
			if (transferFocus)
				ContexteUiManager.getInstance().transferFocus();
		}
	}
	
	FormattedTextUpdater(BaseChampSaisie _pcsft, String _str, boolean _flag)
	{
		champ = _pcsft;
		formattedText = _str;
		transferFocus = _flag;
	}
}
