package fr.pcsoft.wdjava.ui.champs.repetition;

import android.view.View;

/**
 * Gives the focus to the view of a row's control (once the row is laid out).
 */
class FocusRequestRunnable implements Runnable
{
	final AbstractZoneRepetee zone;
	final View vue;

	FocusRequestRunnable(AbstractZoneRepetee zone, View vue)
	{
		this.zone = zone;
		this.vue = vue;
	}

	@Override
	public void run()
	{
		if (!zone.isReleased())
		{
			vue.requestFocus();
		}
	}
}
