package fr.pcsoft.wdjava.ui.graphics.animation;

/**
 * Told when an animated drawable starts and ends a run.
 */
public interface DrawableAnimationListener
{
	void onAnimationStart(ListenableAnimationDrawable drawable);

	void onAnimationEnd(ListenableAnimationDrawable drawable);
}
