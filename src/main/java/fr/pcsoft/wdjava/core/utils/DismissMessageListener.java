/*
 * Dialog dismiss listener that sends a message to MessageDispatcher's handler, using as its code
 * the value in slot 0 of its int array.
 */
package fr.pcsoft.wdjava.core.utils;

import android.content.DialogInterface;
import android.os.Message;

final class DismissMessageListener implements DialogInterface.OnDismissListener {
	/**
	 * Slot 0 is read only at dismiss time, so a value written there after construction is the one
	 * sent.
	 */
	final int[] idMessage;

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)  
	 */
	public void onDismiss(DialogInterface arg0) {
		Message.obtain(MessageDispatcher.getHandler(), idMessage[0]).sendToTarget();
	}

	/**
	 * @param idMessage
	 */
	DismissMessageListener(int[] idMessage) {
		super();
		this.idMessage = idMessage;
	}
}
