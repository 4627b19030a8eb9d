package fr.pcsoft.wdjava.ui.pulltorefresh;

/**
 * Told when the user released a pull far enough: the content must be refreshed.
 */
public interface RefreshListener
{
	void onRefresh();
}
