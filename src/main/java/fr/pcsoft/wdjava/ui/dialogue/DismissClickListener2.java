/*
 * Button handler that only closes its dialog; the which argument is never read and no choice is
 * recorded.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
	final WDMsgBoxManagerImpl outer;

	DismissClickListener2(WDMsgBoxManagerImpl impl) {
		this.outer = impl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
