/*
 * Turns touch gestures into vertical scrolling of a FlingView. A drag moves the scroll position by
 * the gesture distance, and a fling starts the view's scroller between zero and the measured
 * height. Both first stop any fling already running.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingScrollListener extends GestureDetector.SimpleOnGestureListener {
    final FlingView view;
    final PlanningLayout layout;

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        FlingView.getScroller(this.view).forceFinished(true);
        // The position is truncated to an int. For example, position 200 with distanceY 15.6 gives
        // 215.
        int scrollPos = (int)((float)this.layout.scrollManager.getScrollPosition() + distanceY);
        FlingView.advanceFling(this.view, scrollPos);
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        FlingView.getScroller(this.view).forceFinished(true);
        int scrollBegin = this.layout.scrollManager.getScrollPosition();
        int maxy = this.layout.scrollManager.getMeasuredHeight();
        // The velocity is negated so that an upward swipe raises the position. y is clamped to
        // 0..maxy, with 50 px of vertical overscroll allowed.
        FlingView.getScroller(this.view).fling(0, scrollBegin, 0, -(int) velocityY, 0, 0, 0, maxy, 0, 50);
        FlingView.advanceFling(this.view, scrollBegin);
        return true;
    }

    /**
     * Returning true keeps the gesture stream, so the later scroll and fling callbacks arrive.
     */
    public boolean onDown(MotionEvent e) {
        return true;
    }

    FlingScrollListener(FlingView view, PlanningLayout layout) {
        this.view = view;
        this.layout = layout;
    }
}
