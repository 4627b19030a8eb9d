package fr.pcsoft.wdjava.ui.pulltorefresh;

/**
 * Where a pull to refresh stands: nothing shown, pulled (not far enough), far enough to refresh on release,
 * refreshing after a pull, refreshing because the code asked it.
 */
public enum RefreshState
{
	IDLE,
	PULL,
	RELEASE,
	REFRESHING,
	REFRESHING_MANUAL
}
