package fr.pcsoft.wdjava.ui.pulltorefresh;

/**
 * Hides the header of a refresh that ended at once, once it has been shown long enough.
 */
class DelayedRefreshRunnable implements Runnable
{
	final RefreshRunnable refresh;

	DelayedRefreshRunnable(RefreshRunnable refresh)
	{
		this.refresh = refresh;
	}

	@Override
	public void run()
	{
		if (refresh.layout.state == RefreshState.REFRESHING)
		{
			refresh.layout.setState(RefreshState.IDLE);
		}
	}
}
