/*
 * Completes a swipe on the row at rowIndex. It publishes the direction in WDGesture.Direction and
 * asks the swipe listener whether to accept. Then it either animates the row out or calls
 * finishSwipe on the owner. Nothing happens when the row has no view.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.view.View;

class SwipeDispatchTask implements Runnable {

	final int rowIndex;
	final long eventTime;
	final SwipeTouchListener swipeTouchListener;

	SwipeDispatchTask(SwipeTouchListener owner, int position, long time) {
		this.swipeTouchListener = owner;
		rowIndex = position;
		eventTime = time;
	}

	@Override
	public void run() {
		View rv = this.swipeTouchListener.getChildView(rowIndex);
		if (rv != null) {
			// Cleared before onSwipe, so a stop set during that callback is seen by the check
			// below.
			this.swipeTouchListener.stopped = false;
			WDGesture.Direction.setValeur(this.swipeTouchListener.swipeDirection);

			boolean canSwipe = true;
			// With no listener the swipe counts as accepted.
			if (this.swipeTouchListener.swipeListener != null) {
				canSwipe = this.swipeTouchListener.swipeListener.onSwipe(rowIndex, this.swipeTouchListener.swipeDirection);
			}

			// With flag 1 set, an accepted swipe animates the row out and a refused one finishes
			// at once.
			if ((this.swipeTouchListener.swipeFlags & 1) != 0) {
				if (canSwipe) {
					this.swipeTouchListener.animateOut(rowIndex);
				} else {
					this.swipeTouchListener.finishSwipe(rowIndex, true);
				}
				return;
			}

			if (!this.swipeTouchListener.stopped) {
				// If the direction cannot be swiped and no touch came after this event, the revert
				// is deferred through pendingPosition.
				if (!this.swipeTouchListener.canSwipe(this.swipeTouchListener.swipeDirection)
						&& (eventTime >= this.swipeTouchListener.lastTouchTime)) {
					// wait a bit more before do revert animation
					this.swipeTouchListener.pendingPosition = rowIndex;
				} else {
					this.swipeTouchListener.finishSwipe(rowIndex, true);
				}
			} else {
				this.swipeTouchListener.finishSwipe(rowIndex, false);
			}
		}
	}

}
