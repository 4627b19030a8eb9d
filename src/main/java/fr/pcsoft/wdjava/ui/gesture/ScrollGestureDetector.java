package fr.pcsoft.wdjava.ui.gesture;

import android.content.Context;
import android.view.GestureDetector;

/**
 * Watches the scrolling gestures of a view (the window hides its action bar with them).
 */
public class ScrollGestureDetector extends GestureDetector
{
	public ScrollGestureDetector(Context context, GestureDetector.OnGestureListener listener)
	{
		super(context, listener);
	}
}
