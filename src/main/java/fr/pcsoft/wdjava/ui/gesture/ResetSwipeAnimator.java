/*
 * Animates a row's horizontal offset from its current value back to 0, and skips starting when the
 * row has no view.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.view.View;

final class ResetSwipeAnimator extends SwipeAnimator {
	final SwipeTouchListener swipeTouchListener;

	ResetSwipeAnimator(SwipeTouchListener owner, int pos) {
		super(owner, pos);
		this.swipeTouchListener = owner;

	}

	@Override
	public void start() {
		View v = this.swipeTouchListener.getChildView(position);
		if (v != null) {
			setIntValues((int) v.getTranslationX(), 0);
			super.start();
		}
	}

}
