package fr.pcsoft.wdjava.ui.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * A pager of three pages (the previous, the current and the next one) that never ends: swiping to a
 * side page moves the subclass to the previous or the next period (previousPeriod, nextPeriod), which
 * fills the pages again, and the current page comes back to the middle (PageChangeListener).
 */
public abstract class PagerView<T extends View> extends ViewPager
{
	final ArrayList<T> pages = new ArrayList<T>(3);

	public PagerView(Context context)
	{
		super(context);
	}

	/** Creates the three pages, shows the middle one and starts following the swipes. */
	public void attach(View owner)
	{
		if (pages.isEmpty())
		{
			for (int i = 0; i < 3; i++)
				pages.add(createPage(getContext()));
			setAdapter(new PagerItemAdapter(this));
			addOnPageChangeListener(new PageChangeListener(this));
			setCurrentItem(getCenterPosition(), false);
			onReset();
		}
	}

	public abstract T createPage(Context context);

	/** The pages were created. */
	public abstract void onReset();

	/** The user swiped to the next page: the pages show the next period. */
	public abstract void nextPeriod();

	/** The user swiped to the previous page: the pages show the previous period. */
	public abstract void previousPeriod();

	public abstract int getScrollOffset();

	final int getCenterPosition()
	{
		return 1;
	}

	final void movePrevious()
	{
		previousPeriod();
	}

	final void moveNext()
	{
		nextPeriod();
	}

	public final T getPreviousPage()
	{
		return pages.get(0);
	}

	public final T getCurrentPage()
	{
		return pages.get(getCenterPosition());
	}

	public final T getNextPage()
	{
		return pages.get(2);
	}

	// The names PlanningLayout uses for the side pages
	public final T getLeftPage()
	{
		return getPreviousPage();
	}

	public final T getRightPage()
	{
		return getNextPage();
	}

	/** The pages are drawn again. */
	public void refreshPages()
	{
		for (T page : pages)
			page.invalidate();
	}

	/** Back to the current page. */
	public void scrollToTop()
	{
		setCurrentItem(getCenterPosition(), false);
	}

	public void release()
	{
		pages.clear();
		setAdapter(null);
	}
}
