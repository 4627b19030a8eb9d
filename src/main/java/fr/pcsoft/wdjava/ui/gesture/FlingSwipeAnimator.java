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

		View v = this.swipeTouchListener.getRowView(position);
		if (v != null) {
			this.startTime = System.currentTimeMillis();

			if (this.swipeTouchListener.direction == WDGesture.GAUCHE_A_DROITE) {
				setIntValues((int) v.getTranslationX(), this.swipeTouchListener.getSwipeDistance(this.position,
						this.swipeTouchListener.direction));
			} else {
				setIntValues((int) v.getTranslationX(), -this.swipeTouchListener.getSwipeDistance(this.position,
						this.swipeTouchListener.direction));
			}

			super.start();
		}
	}

	public final long getStartTime() {
		return this.startTime;
	}

}
