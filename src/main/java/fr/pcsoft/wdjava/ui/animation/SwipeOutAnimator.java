/*
 * Slides a list row horizontally from its current offset to the list's edge on the side it was
 * dragged, over 300 ms with acceleration. Each frame looks the row view up again from the list's
 * first visible position, because the list may have scrolled.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;

/**
 * Slides a swiped row of a list out of the list, on the side it was swiped to (the row may then be removed).
 */
public class SwipeOutAnimator extends ValueAnimator implements RowAnimator, ValueAnimator.AnimatorUpdateListener
{
	private final AbsListView listView;
	private final int position;
	private boolean cancelled = false;

	public SwipeOutAnimator(AbsListView listView, int position)
	{
		this.listView = listView;
		this.position = position;
		setDuration(300);
		setInterpolator(new AccelerateInterpolator());
		addUpdateListener(this);
	}

	private View getRow()
	{
		// Position 12 with row 10 first visible gives child 2; a row scrolled out of view gives
		// null.
		return listView.getChildAt(position - listView.getFirstVisiblePosition());
	}

	@Override
	public void start()
	{
		View row = getRow();
		float depart = row != null ? row.getTranslationX() : 0f;
		// An offset of zero counts as a swipe to the right.
		setFloatValues(depart, depart < 0 ? -listView.getWidth() : listView.getWidth());
		super.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		View row = getRow();
		if (row != null)
		{
			row.setTranslationX((Float) animation.getAnimatedValue());
		}
	}

	@Override
	public void cancel()
	{
		// Set before end() so that end listeners see the row as cancelled.
		cancelled = true;
		end();
	}

	@Override
	public int getPosition()
	{
		return position;
	}

	@Override
	public boolean isCancelled()
	{
		return cancelled;
	}
}
