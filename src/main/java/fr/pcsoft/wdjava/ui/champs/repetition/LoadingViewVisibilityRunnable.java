package fr.pcsoft.wdjava.ui.champs.repetition;

/**
 * Shows or hides the "load more rows" view from the main thread.
 */
class LoadingViewVisibilityRunnable implements Runnable
{
	final AbstractZoneRepetee zone;
	final boolean visible;

	LoadingViewVisibilityRunnable(AbstractZoneRepetee zone, boolean visible)
	{
		this.zone = zone;
		this.visible = visible;
	}

	@Override
	public void run()
	{
		if (!zone.isReleased())
		{
			zone.setLoadingViewVisible(visible);
		}
	}
}
