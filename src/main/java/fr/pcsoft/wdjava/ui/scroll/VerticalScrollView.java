package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.widget.ScrollView;

/**
 * A vertically scrolling container that tells its listener when it scrolls.
 */
public class VerticalScrollView extends ScrollView implements ObservableScrollView
{
	private ScrollListener listener = null;
	private boolean toucheEnCours = false;

	public VerticalScrollView(Context context)
	{
		super(context);
	}

	@Override
	public void setScrollListener(ScrollListener listener)
	{
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent event)
	{
		int action = event.getActionMasked();
		toucheEnCours = action != android.view.MotionEvent.ACTION_UP && action != android.view.MotionEvent.ACTION_CANCEL;
		return super.onTouchEvent(event);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy)
	{
		super.onScrollChanged(x, y, oldx, oldy);
		if (listener != null)
		{
			listener.onScrollChanged(this, x, y, toucheEnCours);
		}
	}
}
