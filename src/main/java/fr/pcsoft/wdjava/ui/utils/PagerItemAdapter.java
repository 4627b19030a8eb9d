/*
 * Supplies a ViewPager with a fixed three pages taken from pager.pages by position. Each page view
 * is added to and removed from the PagerView directly by index. Because the view itself serves as
 * the page object, isViewFromObject is an identity test.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class PagerItemAdapter
		extends PagerAdapter
{
	final PagerView pager;

	@Override
	public Object instantiateItem( ViewGroup container , int position )
	{
		View view = (View) pager.pages.get( position );
		int nPosition = position;
		// An index past the current child count is not a valid insertion point for addView, so the
		// view is appended at the end instead.
		if( position >= this.pager.getChildCount() )
			nPosition = this.pager.getChildCount();
		pager.addView( view , nPosition );
		return view;
	}

	@Override
	public void destroyItem( ViewGroup container , int position , Object object )
	{
		pager.removeViewAt( position );
	}

	@Override
	public int getCount()
	{
		return 3;
	}

	@Override
	public boolean isViewFromObject( View contentObject , Object headerObject )
	{
		return contentObject == headerObject;
	}
	PagerItemAdapter( PagerView pager )
	{
		this.pager = pager;
	}
}
