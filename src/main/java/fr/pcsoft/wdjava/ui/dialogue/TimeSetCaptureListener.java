/*
 * Copies the hour and minute confirmed in a time picker into slot 0 of a shared WDHeure array,
 * with the seconds always set to zero.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import fr.pcsoft.wdjava.core.types.WDHeure;

class TimeSetCaptureListener implements TimePickerDialog.OnTimeSetListener {
	final WDMsgBoxManagerImpl outer;
	final WDHeure[] result;

	TimeSetCaptureListener(WDMsgBoxManagerImpl impl, WDHeure[] result) {
		this.outer = impl;
		this.result = result;
	}

	@Override
	public void onTimeSet(TimePicker picker, int hour, int minute) {
		this.result[0] = new WDHeure(hour, minute, 0);
	}
}
