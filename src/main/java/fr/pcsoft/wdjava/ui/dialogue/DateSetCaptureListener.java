/*
 * Captures the date confirmed in a date picker as a WDDate in slot 0 of a shared one-element
 * array.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import fr.pcsoft.wdjava.core.types.WDDate;

class DateSetCaptureListener implements DatePickerDialog.OnDateSetListener {
	final WDMsgBoxManagerImpl outer;
	/**
	 * Array owned by the caller; slot 0 changes only when onDateSet fires, otherwise it keeps
	 * whatever the caller put there.
	 */
	final WDDate[] result;

	@Override
	public void onDateSet(DatePicker picker, int year, int month, int day) {
		// The picker's month is zero-based
		this.result[0] = new WDDate(year, month + 1, day);
	}

	DateSetCaptureListener(WDMsgBoxManagerImpl impl, WDDate[] result) {
		this.outer = impl;
		this.result = result;
	}
}
