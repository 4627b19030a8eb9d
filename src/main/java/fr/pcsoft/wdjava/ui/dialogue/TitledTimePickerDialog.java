/*
 * Time picker dialog whose title is fixed to the string given at construction: every setTitle call
 * is replaced by that string, and only a null title lets the requested text through.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.TimePickerDialog;
import android.content.Context;

class TitledTimePickerDialog extends TimePickerDialog {
	final WDMsgBoxManagerImpl outer;
	final String title;

	@Override
	public void setTitle(CharSequence text) {
		CharSequence value = this.title;
		if (value == null) {
			value = text;
		}

		super.setTitle(value);
	}

	/**
	 * A setTitle call made from inside the super constructor sees title still null, because the
	 * field is assigned only after super returns.
	 */
	TitledTimePickerDialog(WDMsgBoxManagerImpl impl, Context context, OnTimeSetListener listener, int hour, int minute, boolean is24Hour, String title) {
		super(context, listener, hour, minute, is24Hour);
		this.outer = impl;
		this.title = title;
	}

}
