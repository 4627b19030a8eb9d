package fr.pcsoft.wdjava.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * An animation of a control: for its duration, onStep gets the progress from 0 to 1 on the main thread, between
 * onStart and onEnd.
 */
public abstract class AnimationBase {

	private ValueAnimator animateur = null;
	private int duree = 300;
	private boolean liberee = false;

	public void setDuration(int duree) {
		this.duree = duree;
	}

	public boolean isEnabled() {
		return !liberee && duree > 0;
	}

	public boolean isRunning() {
		return animateur != null && animateur.isStarted();
	}

	/** Starts the animation after the given delay (ms). */
	public void start(int delai) {
		stop();
		final ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
		a.setDuration(duree);
		a.setStartDelay(delai);
		a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (!onStep(animation.getAnimatedFraction())) {
					animation.end();
				}
			}
		});
		a.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				onStart();
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (animateur == a) {
					animateur = null;
				}
				onEnd();
			}
		});
		animateur = a;
		a.start();
	}

	/** Ends the animation at its last step. */
	public void stop() {
		if (animateur != null) {
			animateur.end();
		}
	}

	public void release() {
		stop();
		liberee = true;
	}

	protected void onStart() {
	}

	protected void onEnd() {
	}

	/**
	 * @param avancement from 0 to 1
	 * @return false to end the animation there
	 */
	protected abstract boolean onStep(float avancement);
}
