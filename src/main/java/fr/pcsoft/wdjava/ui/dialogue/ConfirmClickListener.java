/*
 * Button handler that closes the dialog first and then ends the application by calling
 * terminate(false) on the runtime singleton. The clicked index is ignored.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

class ConfirmClickListener
implements DialogInterface.OnClickListener {
    final WDMsgBoxManagerImpl manager;

    ConfirmClickListener(WDMsgBoxManagerImpl wDMsgBoxManagerImpl) {
        this.manager = wDMsgBoxManagerImpl;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
        ApplicationRuntime2.getInstance().terminate(false);
    }
}
