/*
 * Runs when a dialog is dismissed: it asks the manager to release the blank activity tied to the
 * dialog's context, and for a blocking dialog posts a message to the MessageDispatcher handler.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;

import fr.pcsoft.wdjava.core.utils.MessageDispatcher;

class DismissMessageListener implements DialogInterface.OnDismissListener {
	final WDMsgBoxManagerImpl outer;
	final int[] idMessage;
	final Dialog dlgbox;
	final boolean blocking;

	@Override
	public void onDismiss(DialogInterface dialog) {
		WDMsgBoxManagerImpl.callReleaseBlankActivity(this.outer, this.dlgbox.getContext());
		if (this.blocking) {
			// The message id is read from slot 0 at dismissal time, not at construction, so a
			// value written into the array after this listener was built is the one sent.
			Message.obtain(MessageDispatcher.getHandler(), this.idMessage[0]).sendToTarget();
		}

	}

	DismissMessageListener(WDMsgBoxManagerImpl impl, Dialog dialog, boolean blocking, int[] idMessage) {
		this.outer = impl;
		this.dlgbox = dialog;
		this.blocking = blocking;
		this.idMessage = idMessage;
	}
}
