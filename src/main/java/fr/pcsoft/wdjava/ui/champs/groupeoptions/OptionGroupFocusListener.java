/*
 * Turns focus changes on the option buttons of an OptionGroup into group-level events. On a loss,
 * it checks whether any option still holds focus; if none does and the parent window has finished
 * opening, it runs p-codes 12 and 16 and notifies the loss. On a gain with state 0, it makes the
 * group the current field and, if the group did not have focus, runs p-codes 11 and 15.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.View;
import android.widget.CompoundButton;

import fr.pcsoft.wdjava.ui.contexte.ContexteUiManager;

class OptionGroupFocusListener implements View.OnFocusChangeListener
{
	final OptionGroup owner;

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (!hasFocus)
		{
			boolean optionQuiFocus = false;
			for (int i = 0; i < owner.optionCount; i++)
			{
				CompoundButton composant = owner.options[i].getComposant();
				if (composant == composant.findFocus())
				{
					optionQuiFocus = true;
					break;
				}
			}
			// Si on est definitivement hors du groupe
			if (optionQuiFocus == false && owner.getFenetreMere() != null && owner.getFenetreMere().getFinOuverture())
			{
				owner.appelPCode(12);
				owner.appelPCode(16);
				owner.notifPerteFocus();
			}
		}
		else
		{
			if (owner._getEtat() != 0)
				return;
			ContexteUiManager.getInstance().setChampCourant(owner);
			if (owner.hasFocus() == false)
			{
				if (owner.getFenetreMere() != null && owner.getFenetreMere().getFinOuverture())
				{
					owner.appelPCode(11);
					owner.appelPCode(15);
					owner.notifPriseFocusOption();
				}
			}
		}
	}

	OptionGroupFocusListener(OptionGroup pHost)
	{
		owner = pHost;
	}
}
