package fr.pcsoft.wdjava.ui.utils;

import android.support.v4.view.ViewPager;

class PageChangeListener
		implements ViewPager.OnPageChangeListener
{
	/**
	 * Last position reported by onPageSelected. It starts at 0.
	 */
	private int currentPage;
	final PagerView pager;

	@Override
	public void onPageScrolled( int position , float positionOffset , int positionOffsetPixels )
	{
	}

	@Override
	public void onPageScrollStateChanged( int state )
	{
		// Only a settled pager is acted on. A selected page below the centre calls movePrevious, a
		// page above it calls moveNext, and the centre itself returns early, so no jump or refresh
		// happens.
		if( state == ViewPager.SCROLL_STATE_IDLE )
		{
			int tmpPos = this.pager.getCenterPosition();
			if( this.currentPage < tmpPos )
			{
				this.pager.movePrevious();
			}
			else if( this.currentPage > tmpPos )
			{
				this.pager.moveNext();
			}
			else
			{
				return;
			}
			// Jumps back to the centre without animation (false), then has the pager rebuild its
			// pages.
			this.pager.setCurrentItem( tmpPos , false );
			this.pager.refreshPages();
		}
	}

	@Override
	public void onPageSelected( int position )
	{
		this.currentPage = position;
	}
	PageChangeListener( PagerView pager )
	{
		this.pager = pager;
		this.currentPage = 0;
	}
}
