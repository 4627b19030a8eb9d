/*
 * Stores 1 in the caller's WDEntier4 whichever button fired, then closes the dialog; the value is
 * fixed per listener class, not taken from which.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.types.WDEntier4;

class SetResultOneClickListener implements DialogInterface.OnClickListener {
	final WDMsgBoxManagerImpl outer;
	final WDEntier4 result;

	SetResultOneClickListener(WDMsgBoxManagerImpl impl, WDEntier4 result) {
		this.outer = impl;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.result.setValeur(1);
		dialog.dismiss();
	}
}
