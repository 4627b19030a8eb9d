/*
 * Ends a manually started icon animation: it clears the manual-start flag and detaches itself, so
 * later state changes treat the drawable as free to restart.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import fr.pcsoft.wdjava.ui.graphics.animation.DrawableAnimationListener;
import fr.pcsoft.wdjava.ui.graphics.animation.ListenableAnimationDrawable;

class AnimationEndListener implements DrawableAnimationListener
{
	final BoutonView view;
	
	AnimationEndListener(BoutonView inBoutonView)
  {
		view = inBoutonView;
  }

	@Override
	public void onAnimationEnd(ListenableAnimationDrawable inAnimationDrawable) {
		inAnimationDrawable.setStartedManually(false);
		inAnimationDrawable.setAnimationListener(null);
		// Re-applies the view's drawable state to the icon, which restarts any animation of the
		// new state.
		view.updateIconState();
	}

	@Override
	public void onAnimationStart(ListenableAnimationDrawable inAnimationDrawable) {
		// Non utilisé
	}
}
