/*
 * Gesture callbacks for the repeated zone. A long press forwards the touched row's index, stored
 * on the touch listener's zone, to onItemLongClick.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LongPressListener extends GestureDetector.SimpleOnGestureListener {
	final ZoneTouchListener touchListener;
	final WDZoneRepeteeEx repetee;

	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		// Returns true to report the tap as handled.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent ev) {
		// Nothing is forwarded when no view is touched or the index is negative.
		if (touchListener.zone.touchedView != null && touchListener.zone.touchedIndex >= 0) {
			touchListener.zone.onItemLongClick( touchListener.zone.touchedIndex );
		}
	}

	/* package */LongPressListener(ZoneTouchListener zoneTouchListener, WDZoneRepeteeEx repeteeEx) {
		super();
		touchListener = zoneTouchListener;
		repetee = repeteeEx;
	}
}
