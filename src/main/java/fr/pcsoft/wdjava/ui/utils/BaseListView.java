package fr.pcsoft.wdjava.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The list of the list controls: a ListView that can show a fast scroller with the sections of its rows (the
 * initials of an attribute's values) on its right side.
 */
public class BaseListView extends ListView
{
	private FastScroller scroller = null;

	public BaseListView(Context context)
	{
		super(context);
	}

	/**
	 * Shows a fast scroller over these sections (null: none).
	 */
	public void setSectionIndexer(SectionIndexer sections)
	{
		if (scroller != null)
		{
			scroller.reset();
		}
		scroller = sections != null ? new FastScroller(this, sections) : null;
		if (scroller != null && getWidth() > 0)
		{
			scroller.layout(getWidth(), getHeight(), 0, 0);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if (scroller != null)
		{
			scroller.layout(w, h, oldw, oldh);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		if (scroller != null)
		{
			scroller.show();
		}
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		if (scroller != null)
		{
			scroller.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return scroller != null && scroller.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return scroller != null && scroller.onTouchEvent(ev) || super.onTouchEvent(ev);
	}
}
