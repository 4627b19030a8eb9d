package fr.pcsoft.wdjava.ui.scroll;

/**
 * A scrolling view that tells a listener when it scrolls.
 */
public interface ObservableScrollView
{
	void setScrollListener(ScrollListener listener);
}
