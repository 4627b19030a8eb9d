package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The scrolling container of a control that holds controls; a gesture detector may watch its touches.
 */
public class ChampScrollView extends VerticalScrollView
{
	private GestureDetector gestureDetector = null;

	public ChampScrollView(Context context)
	{
		super(context);
		setFillViewport(true);
	}

	public void setGestureDetector(GestureDetector gestureDetector)
	{
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		if (gestureDetector != null)
		{
			gestureDetector.onTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}
}
