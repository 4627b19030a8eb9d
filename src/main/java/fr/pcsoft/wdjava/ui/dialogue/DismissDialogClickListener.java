/*
 * Closes the dialog on a button click without recording which button was pressed, since which is
 * never read.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final WDMsgBoxManagerImpl outer;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	DismissDialogClickListener(WDMsgBoxManagerImpl impl) {
		this.outer = impl;
	}
}
