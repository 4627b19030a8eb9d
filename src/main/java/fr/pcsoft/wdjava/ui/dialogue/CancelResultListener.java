/*
 * Button handler for a message box: any click stores 0 in the shared integer result and then
 * closes the dialog. The button index Android passes is ignored.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.types.WDEntier4;

class CancelResultListener
implements DialogInterface.OnClickListener {
    final WDMsgBoxManagerImpl manager;
    final WDEntier4 resultat;

    CancelResultListener(WDMsgBoxManagerImpl wDMsgBoxManagerImpl, WDEntier4 wDEntier4) {
        this.manager = wDMsgBoxManagerImpl;
        this.resultat = wDEntier4;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.resultat.setValeur(0);
        dialogInterface.dismiss();
    }
}
