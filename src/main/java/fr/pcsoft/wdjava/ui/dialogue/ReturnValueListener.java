/*
 * Button handler bound to a return value fixed at construction. A click stores that value in the
 * shared integer result and closes the dialog, so separate instances can give separate buttons
 * their own codes. Android's index n is ignored.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.types.WDEntier4;

class ReturnValueListener
implements DialogInterface.OnClickListener {
    final WDMsgBoxManagerImpl manager;
    final WDEntier4 resultat;
    final int nValeurRetour;

    ReturnValueListener(WDMsgBoxManagerImpl wDMsgBoxManagerImpl, WDEntier4 wDEntier4, int n) {
        this.manager = wDMsgBoxManagerImpl;
        this.resultat = wDEntier4;
        this.nValeurRetour = n;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.resultat.setValeur(this.nValeurRetour);
        dialogInterface.dismiss();
    }
}
