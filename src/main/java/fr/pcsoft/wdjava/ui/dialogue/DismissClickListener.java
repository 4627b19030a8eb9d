/*
 * Button handler that only closes the dialog. It writes no result and ignores which button index
 * was clicked.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

class DismissClickListener
implements DialogInterface.OnClickListener {
    final WDMsgBoxManagerImpl manager;

    DismissClickListener(WDMsgBoxManagerImpl wDMsgBoxManagerImpl) {
        this.manager = wDMsgBoxManagerImpl;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
