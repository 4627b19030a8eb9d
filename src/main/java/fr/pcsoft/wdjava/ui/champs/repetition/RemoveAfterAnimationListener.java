/*
 * Once a row animation ends without being cancelled, the element at the stored index is removed
 * from the repeated zone.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import fr.pcsoft.wdjava.ui.animation.RowAnimator;

class RemoveAfterAnimationListener extends AnimatorListenerAdapter
{
	final WDZoneRepetee zone;
	final int index;

	RemoveAfterAnimationListener(WDZoneRepetee zone,int index)
	{
		this.zone = zone;
		this.index = index;
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		// Other animator types never trigger removal.
		if(animation instanceof RowAnimator)
		{
			if(!((RowAnimator)animation).isCancelled())
			{
				zone.supprimerElementA(index,false);
			}			
		}
	}

}
