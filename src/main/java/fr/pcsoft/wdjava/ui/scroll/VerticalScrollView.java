/*
 * Scrolls its content vertically and reports each scroll position to one listener, along with
 * whether a touch is still under way. It can also paint a frame around its viewport, padding the
 * content by the frame's width.
 */
package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.widget.ScrollView;

/**
 * A vertically scrolling container that tells its listener when it scrolls.
 */
public class VerticalScrollView extends ScrollView implements ObservableScrollView, ScrollContainer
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
		// Stays true until ACTION_UP or ACTION_CANCEL, so scrolling that goes on after the finger
		// lifts is reported with false.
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

	private fr.pcsoft.wdjava.ui.cadre.BorderSnapshot cadre = null;

	@Override
	public void setCadre(fr.pcsoft.wdjava.ui.cadre.BorderSnapshot cadre)
	{
		int bord = cadre != null ? cadre.getBorderWidth() : 0;
		setPadding(bord, bord, bord, bord);
		this.cadre = cadre;
		// With no frame, willNotDraw lets the view skip onDraw.
		setWillNotDraw(cadre == null);
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas)
	{
		if (cadre != null)
		{
			canvas.save();
			// Shifting by the scroll offset pins the frame to the visible area rather than to the
			// scrolled content.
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
