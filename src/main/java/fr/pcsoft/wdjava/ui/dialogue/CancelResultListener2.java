/*
 * Writes false into the shared holder given at construction whenever the dialog is cancelled;
 * nothing else in this listener touches the holder.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.ValueHolder;

class CancelResultListener2 implements DialogInterface.OnCancelListener {
	final WDMsgBoxManagerImpl outer;
	final ValueHolder<Boolean> result;

	CancelResultListener2(WDMsgBoxManagerImpl impl, ValueHolder<Boolean> result) {
		this.outer = impl;
		this.result = result;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.result.set(Boolean.FALSE);
	}
}
