/*
 * Chains two image animations. When the first one ends, the next drawable is applied to the field
 * and the next animation starts on the same image view, so the picture changes at the hand-over
 * between the two.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

class SwapAnimationListener implements Animation.AnimationListener {
	final Animation nextAnimation;
	final Drawable nextDrawable;
	final WDChampImage champImage;

	@Override
	public void onAnimationStart(Animation animation) {
		// Nothing to do here...
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		WDChampImage.applyNextDrawable(champImage, nextDrawable);
		champImage.imageView.startAnimation(nextAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Nothing to do here...
	}

	SwapAnimationListener(WDChampImage champImage, Drawable nextDrawable, Animation nextAnimation) {
		this.champImage = champImage;
		this.nextDrawable = nextDrawable;
		this.nextAnimation = nextAnimation;
	}
}
