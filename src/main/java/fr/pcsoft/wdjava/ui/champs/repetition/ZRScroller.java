/*
 * Adjusts scroll timing for a FullScreenPager: while owner.animating is true, every scroll lasts
 * scrollDuration, 500 ms; otherwise the requested or Scroller default duration applies.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.widget.Scroller;

class ZRScroller extends Scroller
{

	private static final	int scrollDuration = 500;
	final FullScreenPager owner;
	
	@Override
	public void startScroll(int startX,int startY,int dx,int dy)
	{
	  if(owner.animating)
	  super.startScroll(startX,startY,dx,dy,scrollDuration);
	  else
		  super.startScroll(startX,startY,dx,dy);
	}
	
	@Override
	public void startScroll(int startX,int startY,int dx,int dy,int duration)
	{
	 // While animating, a caller's duration is replaced rather than capped: both 200 and 800
	 // become 500.
	 super.startScroll(startX,startY,dx,dy,!owner.animating? duration : scrollDuration);
	}
	
	ZRScroller(FullScreenPager owner,Context context)
	{
		super(context);
		this.owner = owner;
	}
}
