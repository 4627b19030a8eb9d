/*
 * Base for row swipe animations: a 300 ms decelerating integer animation that hands each frame's
 * value to the owner's applyTranslation for the row at position. Subclasses set the start and end
 * values before calling start.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import fr.pcsoft.wdjava.ui.animation.RowAnimator;

import java.lang.ref.WeakReference;

abstract class SwipeAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, RowAnimator {

	protected int position = 0;
	private boolean cancelled = false;
	private WeakReference<View> lastView = null;
	final SwipeTouchListener swipeTouchListener;

	SwipeAnimator(SwipeTouchListener owner, int pos) {
		super();
		this.swipeTouchListener = owner;
		position = pos;
		setDuration(300);
		setInterpolator(new DecelerateInterpolator());
		addUpdateListener(this);
	}

	@Override
	public final int getPosition() {
		return position;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		View v = this.swipeTouchListener.applyTranslation(position, (Integer) animation.getAnimatedValue());
		View lv = lastView != null ? lastView.get() : null;
		// When applyTranslation returns a different view than on the last frame, the earlier view
		// is reset to no offset and, if flag 8 is set, to full opacity.
		if (lv != v) {
			if (lv != null) {
				lv.setTranslationX(0);
				if ((swipeTouchListener.swipeFlags & 8) > 0) {
					lv.setAlpha(1);
				}
			}
			lastView = v != null ? new WeakReference<View>(v) : null;
		}
	}

	@Override
	public void cancel() {
		cancelled = true;
		end();
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}
}
