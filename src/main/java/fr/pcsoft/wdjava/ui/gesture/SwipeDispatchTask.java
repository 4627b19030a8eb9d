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
		View rv = this.swipeTouchListener.getRowView(rowIndex);
		if (rv != null) {
			this.swipeTouchListener.pending = false;
			WDGesture.Direction.setValeur(this.swipeTouchListener.direction);

			boolean canSwipe = true;
			if (this.swipeTouchListener.swipeListener != null) {
				canSwipe = this.swipeTouchListener.swipeListener.onSwipe(rowIndex, this.swipeTouchListener.direction);
			}

			if ((this.swipeTouchListener.flags & 1) != 0) {
				if (canSwipe) {
					this.swipeTouchListener.performSwipe(rowIndex);
				} else {
					this.swipeTouchListener.finishSwipe(rowIndex, true);
				}
				return;
			}

			if (!this.swipeTouchListener.pending) {
				if (!this.swipeTouchListener.canSwipe(this.swipeTouchListener.direction)
						&& (eventTime >= this.swipeTouchListener.minDurationMs)) {
					// wait a bit more before do revert animation
					this.swipeTouchListener.pendingRow = rowIndex;
				} else {
					this.swipeTouchListener.revertSwipe(rowIndex);
				}
			} else {
				this.swipeTouchListener.finishSwipe(rowIndex, false);
			}
		}
	}

}
