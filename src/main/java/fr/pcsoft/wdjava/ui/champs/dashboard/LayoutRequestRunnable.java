/*
 * Runnable that triggers a layout pass on the dashboard content and then clears the layout's
 * pendingRunnable reference.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class LayoutRequestRunnable implements Runnable {
	final DashboardContent content;
	LayoutRequestRunnable(DashboardContent i_content) {
		content=i_content;
	}
	@Override
	public void run() {
		content.requestLayout();
		content.layout.pendingRunnable=null;
	}
}
