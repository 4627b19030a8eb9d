/*
 * Animates a row from its current horizontal offset out to its full swipe size in the swipe
 * direction. The start time is recorded only when the row's view exists; otherwise the animation
 * is skipped and the time stays 0.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.view.View;

final class FlingSwipeAnimator extends SwipeAnimator {

	private long startTime = 0;
	final SwipeTouchListener swipeTouchListener;

	FlingSwipeAnimator(SwipeTouchListener owner, int pos) {
		super(owner, pos);
		this.swipeTouchListener = owner;
	}

	@Override
	public void start() {

		View v = this.swipeTouchListener.getChildView(position);
		if (v != null) {
			this.startTime = System.currentTimeMillis();

			// Left-to-right ends at the positive swipe size; any other direction ends at its
			// negative.
			if (this.swipeTouchListener.swipeDirection == WDGesture.GAUCHE_A_DROITE) {
				setIntValues((int) v.getTranslationX(), this.swipeTouchListener.getSwipeSize(this.position,
						this.swipeTouchListener.swipeDirection));
			} else {
				setIntValues((int) v.getTranslationX(), -this.swipeTouchListener.getSwipeSize(this.position,
						this.swipeTouchListener.swipeDirection));
			}

			super.start();
		}
	}

	public final long getStartTime() {
		return this.startTime;
	}

}
