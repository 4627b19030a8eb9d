package fr.pcsoft.wdjava.ui.actionbar;

import fr.pcsoft.wdjava.ui.gesture.ScrollGestureDetector;

/**
 * A scrolling control that hands its scroll gestures to the window's action bar handling.
 */
public interface ActionBarScrollHandler
{
	void setHideActionBarOnScrollGestureDetector(ScrollGestureDetector gestureDetector);
}
