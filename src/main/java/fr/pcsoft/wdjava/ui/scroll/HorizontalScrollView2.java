/*
 * A horizontal scroll container that reports each scroll change to its listener and can draw a
 * border. The border's width becomes the padding on all four sides, and onDraw runs only while a
 * border is set. destroy drops both the listener and the border.
 */
package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * A horizontally scrolling container that tells its listener when it scrolls.
 */
public class HorizontalScrollView2 extends HorizontalScrollView implements ObservableScrollView, ScrollContainer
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

	private fr.pcsoft.wdjava.ui.cadre.BorderSnapshot cadre = null;

	@Override
	public void setCadre(fr.pcsoft.wdjava.ui.cadre.BorderSnapshot cadre)
	{
		int bord = cadre != null ? cadre.getBorderWidth() : 0;
		setPadding(bord, bord, bord, bord);
		this.cadre = cadre;
		// With no border, drawing is skipped entirely.
		setWillNotDraw(cadre == null);
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas)
	{
		if (cadre != null)
		{
			canvas.save();
			// The canvas follows the scroll. Scrolled 120 px right, the border is drawn at canvas
			// x 120, which is screen x 0, so it stays still while the content moves.
			canvas.translate(getScrollX(), getScrollY());
			cadre.draw(canvas, this, null);
			canvas.restore();
		}
		super.onDraw(canvas);
	}

	@Override
	public void destroy()
	{
		setScrollListener(null);
		cadre = null;
	}
}
