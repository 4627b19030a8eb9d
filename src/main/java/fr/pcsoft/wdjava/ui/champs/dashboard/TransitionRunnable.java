/*
 * Runnable that, when run, passes the content's layout transition with the value 4 to the shared
 * HardwareLayerManager instance.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;

class TransitionRunnable implements Runnable {
	
	final DashboardContent content;
	
	TransitionRunnable(DashboardContent i_content) {
		content=i_content;
	}
	@Override
	public void run() {
		HardwareLayerManager.getInstance().configureTransition(content.getLayoutTransition(),4);
    }

}
