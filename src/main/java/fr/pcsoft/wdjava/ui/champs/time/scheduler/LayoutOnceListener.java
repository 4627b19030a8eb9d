package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.view.ViewTreeObserver;

// Runs once after the first layout pass, then unregisters itself.
class LayoutOnceListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final PlanningLayout layout;

	@Override
	public void onGlobalLayout()
	{
		layout.updateResourceHeight();
		// Unregistering here stops later layout passes from recomputing the resource height.
		layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	LayoutOnceListener(PlanningLayout layout)
	{
		this.layout=layout;
	}
}
