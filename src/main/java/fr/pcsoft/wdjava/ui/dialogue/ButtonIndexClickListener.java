/*
 * Records which dialog button was pressed by storing its index in slot 0 of a shared one-element
 * array, then closes the dialog.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

class ButtonIndexClickListener implements DialogInterface.OnClickListener {
	final WDMsgBoxManagerImpl outer;
	final int[] result;

	ButtonIndexClickListener(WDMsgBoxManagerImpl impl, int[] result) {
		this.outer = impl;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.result[0] = which;
		dialog.dismiss();
	}
}
