/*
 * Chains icon animations: when the running animation ends, the view starts it again through
 * startAnimation.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import fr.pcsoft.wdjava.ui.graphics.animation.DrawableAnimationListener;
import fr.pcsoft.wdjava.ui.graphics.animation.ListenableAnimationDrawable;

class AnimationStartListener implements DrawableAnimationListener
{
	final BoutonView view;
	
	AnimationStartListener(BoutonView inView)
  {
		view = inView;
  }

  @Override
  public void onAnimationEnd(ListenableAnimationDrawable inAnimationDrawable)
	{
		// startAnimation replaces this listener with an AnimationEndListener, so this listener
		// fires only once.
		view.startAnimation(inAnimationDrawable);
	}
	
	@Override
	public void onAnimationStart(ListenableAnimationDrawable inAnimationDrawable)
	{
	}
}
