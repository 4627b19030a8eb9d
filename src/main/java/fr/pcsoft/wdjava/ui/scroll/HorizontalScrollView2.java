package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * A horizontally scrolling container that tells its listener when it scrolls.
 */
public class HorizontalScrollView2 extends HorizontalScrollView implements ObservableScrollView
{
	private ScrollListener listener = null;

	public HorizontalScrollView2(Context context)
	{
		super(context);
	}

	@Override
	public void setScrollListener(ScrollListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy)
	{
		super.onScrollChanged(x, y, oldx, oldy);
		if (listener != null)
		{
			listener.onScrollChanged(this, x, y, false);
		}
	}
}
