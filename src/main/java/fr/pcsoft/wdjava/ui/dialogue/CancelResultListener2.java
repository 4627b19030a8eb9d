package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.ResultSink;

class CancelResultListener2 implements DialogInterface.OnCancelListener {
	final WDMsgBoxManagerImpl outer;
	final ResultSink result;

	CancelResultListener2(WDMsgBoxManagerImpl impl, ResultSink result) {
		this.outer = impl;
		this.result = result;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.result.setValue(Boolean.FALSE);
	}
}
