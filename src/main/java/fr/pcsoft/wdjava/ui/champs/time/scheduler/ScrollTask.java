/*
 * A Runnable that moves a fling on FlingView forward: unless the planning layout is released, it
 * passes the scroller's current Y to continueFling.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

class ScrollTask implements Runnable {

	private final FlingView flingView ;

	ScrollTask( FlingView pFlingView ){
		flingView = pFlingView ;
	}


	@Override
	public void run(){
		if( !flingView.planningLayout.isReleased() ){
			FlingView.continueFling( flingView, FlingView.getScroller(flingView).getCurrY() ) ;
		}
	}
	
}
