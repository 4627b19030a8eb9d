/*
 * Button handler that sets the shared boolean result to true and then closes the dialog, ignoring
 * which button index Android reports.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.types.WDBooleen;

class TrueResultListener
implements DialogInterface.OnClickListener {
    final WDMsgBoxManagerImpl manager;
    final WDBooleen resultat;

    TrueResultListener(WDMsgBoxManagerImpl wDMsgBoxManagerImpl, WDBooleen wDBooleen) {
        this.manager = wDMsgBoxManagerImpl;
        this.resultat = wDBooleen;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.resultat.setValeur(true);
        dialogInterface.dismiss();
    }
}
