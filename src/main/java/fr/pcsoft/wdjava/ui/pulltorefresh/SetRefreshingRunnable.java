package fr.pcsoft.wdjava.ui.pulltorefresh;

/**
 * Shows or ends a refresh asked from another thread, on the main thread.
 */
class SetRefreshingRunnable implements Runnable
{
	final PullToRefreshLayout layout;
	final boolean refreshing;

	SetRefreshingRunnable(PullToRefreshLayout layout, boolean refreshing)
	{
		this.layout = layout;
		this.refreshing = refreshing;
	}

	@Override
	public void run()
	{
		layout.setRefreshing(refreshing);
	}
}
