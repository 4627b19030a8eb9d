/*
 * Shows the selection context menu once the page view settles. While it is scrolling, flinging,
 * scaling or animating, the task reposts itself every 100 ms.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

class MenuShowRunnable implements Runnable {
	final PdfPageView pageView;
	MenuShowRunnable(PdfPageView view) {
		pageView=view;
	}
	
	@Override
	public void run() {
		if (pageView.selection!=null&&pageView.selection.hasSelection()&&pageView.selectionRects!=null) {
			if (pageView.gestureHandler.isScrolling()||pageView.gestureHandler.isFlinging()||pageView.gestureHandler.isScaling()||pageView.gestureHandler.isAnimating()) {
				pageView.postDelayed(this,100);
			} else {
				if (pageView.listener==null) {
					// The menu is created on first use and kept on the view.
					pageView.listener=new PdfContextMenu(pageView);
				}
				pageView.listener.showCurrentMatch();
			}
		}
	}
}
