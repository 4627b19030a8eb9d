/*
 * Stores 0 in the caller's WDBooleen through setValeur(int), whichever button fired, then closes
 * the dialog; which is never read.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.types.WDBooleen;

class SetResultZeroClickListener implements DialogInterface.OnClickListener {
	final WDMsgBoxManagerImpl outer;
	final WDBooleen result;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.result.setValeur(0);
		dialog.dismiss();
	}

	SetResultZeroClickListener(WDMsgBoxManagerImpl impl, WDBooleen result) {
		this.outer = impl;
		this.result = result;
	}
}
