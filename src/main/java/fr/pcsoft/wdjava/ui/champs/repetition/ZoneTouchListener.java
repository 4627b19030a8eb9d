/*
 * Watches touches on the zone's RecyclerView without consuming them. ACTION_DOWN reaches the zone
 * before click detection and other actions reach it after. A detected tap on a touched, unmoved
 * item fires the zone's item click and, if the zone is set for it, full-screen mode on that item.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ZoneTouchListener implements RecyclerView.OnItemTouchListener {
	final WDZoneRepeteeEx zone;
	private GestureDetector gestureDetector; 
	
	/**
	 * {@inheritDoc} 
	 * @see android.support.v7.widget.RecyclerView.OnItemTouchListener#onInterceptTouchEvent(android.support.v7.widget.RecyclerView, android.view.MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(RecyclerView _view, MotionEvent _ev) {
		boolean bIsTouchActionDown = _ev.getAction()==MotionEvent.ACTION_DOWN;
		
		if (bIsTouchActionDown) // ACTION_DOWN transmis avant la détection du clic
			this.zone.handleTouchEvent(_ev);

		// The click fires only when a view and a valid index are recorded, the touch has not
		// moved, and the gesture detector reports the event.
		if (this.zone.touchedView!=null && this.zone.touchedIndex>=0 && !this.zone.touchMoved && this.gestureDetector.onTouchEvent(_ev)) {
			this.zone.onItemClick(this.zone.touchedIndex);
			if (this.zone.fullScreenOnClick)
				this.zone.enterFullScreenMode(this.zone.touchedIndex);
		}
		
		if (!bIsTouchActionDown) // Les autres actions sont transmises après la détection du clic
			this.zone.handleTouchEvent(_ev);

		// Always returns false, so the RecyclerView keeps handling scrolling and child touches
		// itself.
		return false;
	}

	/**
	 * {@inheritDoc} 
	 * @see android.support.v7.widget.RecyclerView.OnItemTouchListener#onTouchEvent(android.support.v7.widget.RecyclerView, android.view.MotionEvent)
	 */
	@Override
	public void onTouchEvent(RecyclerView _view, MotionEvent _ev) {
		// Nothing
	}

	/**
	 * {@inheritDoc} 
	 * @see android.support.v7.widget.RecyclerView.OnItemTouchListener#onRequestDisallowInterceptTouchEvent(boolean)
	 */
	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean _disallowIntercept) {}
	
	public ZoneTouchListener(WDZoneRepeteeEx _zone, Context _context) {
		this.zone = _zone;
		// The detector is built once per listener, and its onTouchEvent result gates the item
		// click above.
		this.gestureDetector = new GestureDetector(_context, new LongPressListener(this, _zone));
	}
}
