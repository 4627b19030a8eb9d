/*
 * Date picker dialog whose title is fixed to the string given at construction: every setTitle call
 * is replaced by that string, and only a null title lets the requested text through.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.DatePickerDialog;
import android.content.Context;

class TitledDatePickerDialog extends DatePickerDialog {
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
	TitledDatePickerDialog(WDMsgBoxManagerImpl impl, Context context, OnDateSetListener listener, int year, int month, int day, String title) {
		super(context, listener, year, month, day);
		this.outer = impl;
		this.title = title;
	}
}
