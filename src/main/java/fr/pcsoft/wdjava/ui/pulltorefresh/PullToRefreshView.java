package fr.pcsoft.wdjava.ui.pulltorefresh;

import android.view.View;

/**
 * A view that holds a scrolling content and refreshes it when the user pulls it down from its top (the looper's
 * "pull to refresh"). Its users also call it by the names setTargetView and setRefreshListener.
 */
public interface PullToRefreshView
{
	void setContentView(View view);

	View getContentView();

	void setOnRefreshListener(RefreshListener listener);

	/** Shows (true) or ends (false) a refresh asked by the code; each true waits for its false. */
	void setRefreshing(boolean refreshing);

	boolean isRefreshing();

	void release();

	default void setTargetView(View view)
	{
		setContentView(view);
	}

	default void setRefreshListener(RefreshListener listener)
	{
		setOnRefreshListener(listener);
	}
}
