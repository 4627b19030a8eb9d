/*
 * Base view that turns touches into vertical scrolling of the planning layout. Each touch goes
 * first to the planning control's executePCodeTouch and then to a GestureDetector driven by a
 * FlingScrollListener. Fling steps come back through advanceFling, which moves the OverScroller,
 * sets the scroll manager's position and reposts a ScrollTask every 30 ms while the animation
 * runs. release nulls the scroller, detector and task, so no touches or fling steps may arrive
 * after it.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import fr.pcsoft.wdjava.thread.ThreadUtils;

abstract class FlingView extends View {

	private OverScroller scroller = null;
	private Runnable scrollRunnable = null;
	private GestureDetector gestureDetector = null;
	final PlanningLayout planningLayout;
	public FlingView(PlanningLayout layout,Context context) {
		super(context);
		planningLayout=layout;
		scroller = new OverScroller(context);
		gestureDetector = new GestureDetector(context, new FlingScrollListener(this,layout));
	}

	static OverScroller getScroller(FlingView view) {
		return view.scroller;
	}

	/**
	 * Uses fallbackY as the position once the scroller has finished. The ScrollTask is created on
	 * first use and reused for every later post.
	 */
	private void advanceFling(int fallbackY) {
		int targetY = fallbackY;
		if (scroller.computeScrollOffset()) {
			targetY = scroller.getCurrY();
			if(scrollRunnable==null) {
				scrollRunnable=new ScrollTask(this);
			}
			ThreadUtils.getHandler().postDelayed(scrollRunnable, 30L);
		}
		planningLayout.scrollManager.setPosition(targetY);
	}

	static void continueFling(FlingView view, int fallbackY) {
		view.advanceFling(fallbackY);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		planningLayout.planning.executePCodeTouch(ev);
		return gestureDetector.onTouchEvent(ev);
	}
	
	public void release() {
		scroller=null;
		gestureDetector=null;
		scrollRunnable=null;
	}	

	// The name FlingScrollListener uses
	static void advanceFling(FlingView view, int fallbackY) {
		continueFling(view, fallbackY);
	}
}
