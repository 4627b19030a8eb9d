/*
 * Animates the view's zoom from one scale to another over 300 ms with deceleration. Each
 * intermediate value is applied about a fixed pivot, and the pages are refreshed when the
 * animation ends.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

class OffsetAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener,Animator.AnimatorListener {
	final PdfPageView pageView;
	private final float pivotX;
	private final float pivotY;

	public OffsetAnimator(PdfPageView view,float from,float to,float pX,float pY) {
		super();
		pivotX=pX;
		pivotY=pY;
		pageView=view;
		setFloatValues(from,to);
		setInterpolator(new DecelerateInterpolator());
		addUpdateListener(this);
		addListener(this);
		setDuration(300);
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// Pages are re-rendered here once, at the final scale, rather than on every frame.
		pageView.refreshPages();
	}
	
	@Override
	public void onAnimationCancel(Animator animator) {
	}
	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		float scale=(Float)valueAnimator.getAnimatedValue();
		// Each frame passes the absolute scale, not a step, so going from 1.0 to 2.0 may apply 1.4
		// partway.
		pageView.applyZoom(scale,pivotX,pivotY);
	}
}
