/*
 * Runnable that gives the dashboard content a new LayoutTransition with the change animation
 * turned on and the appear and disappear animations turned off.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.animation.LayoutTransition;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;

class TransitionSetupTask implements Runnable {
   final DashboardLayout layout;

   @Override
   public void run() {
      LayoutTransition transition = new LayoutTransition();
      HardwareLayerManager manager = HardwareLayerManager.getInstance();
      // Type 4 is LayoutTransition.CHANGING, and types 2 and 3 below are APPEARING and
      // DISAPPEARING.
      manager.enableTransitionType(transition, 4);
      manager.disableTransitionType(transition, 2);
      manager.disableTransitionType(transition, 3);
      this.layout.content.setLayoutTransition(transition);
   }

   TransitionSetupTask(DashboardLayout layout) {
      this.layout = layout;
   }
}
