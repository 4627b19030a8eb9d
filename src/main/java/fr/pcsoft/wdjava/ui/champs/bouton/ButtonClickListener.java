/*
 * Handles a button click. It returns early while touch is blocked, may take focus first, flips the
 * on/off state and redraws, then runs the click procedure either on a background thread or in
 * place. After that, if the button still exists and has focus without keepFocus, focus moves to
 * the container's previous field.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.fenetre.ChampContainer;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;

class ButtonClickListener implements View.OnClickListener {

	final WDBouton button;

	ButtonClickListener(WDBouton pButton) {
		button = pButton;
	}
	
	@Override
	public void onClick(View pView) {
		if (button.isBloqueTouchEvent()) {
			return;
		}
		
		if( button.takeFocusOnClick && !button.vueBouton.hasFocus() ) {
			EditTextUtils.requestFocus((View) button.vueBouton);
		}
		if( button.onOffMode ){
			// "=!" assigns the negation, so each click flips onOffState.
			button.onOffState =! button.onOffState;
			button.vueBouton.invalidate();
		}
		if( button.asyncClick ) {
			ThreadUtils.execute(new BoutonPCodeRunnable(this));
			
		} else {
			button.appelPCode_TLM(18, 1);
		}

		// A synchronous click procedure may have released the button, so this check comes before
		// vueBouton is used again.
		if (!button.isReleased()) {
			if (button.vueBouton.isFocused()) {
				if( !button.keepFocus )	{
					String n = ((ChampContainer)button.parentContainer).getChampPrecedent();
					// A null or empty previous-field name leaves focus on the button.
					if( n != null && !n.equals("") ) {
						WDObjet v = button.parentContainer.getFils(n);
						if( v != null && v.isChamp() ) {
							((ChampBase)v).prendreFocus();
						}
					}
				}
			}
		}
	}

} // ButtonClickListener
