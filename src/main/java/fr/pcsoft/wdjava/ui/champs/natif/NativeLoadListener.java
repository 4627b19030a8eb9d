/*
 * Waits for the internal window that holds a native container to finish loading, then runs the
 * container's processing 1153 and unregisters itself. The end-of-init and release events do
 * nothing.
 */
package fr.pcsoft.wdjava.ui.champs.natif;

import fr.pcsoft.wdjava.ui.champs.fenetreinterne.FenetreInterneListener;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterneHolder;

class NativeLoadListener implements FenetreInterneListener {

   private final NativeContainerView view;

   NativeLoadListener(NativeContainerView view) {
      this.view = view;
   }

   @Override
   public void onFinInit(WDFenetreInterneHolder fenetreInterne) {
   }

   @Override
   public void onLoad(WDFenetreInterneHolder fenetreInterne) {
      view.container.appelPCode(1153);
      // Removed right after the call, so this listener triggers the processing at most once.
      view.container.fenetreInterne.removeListener(this);
   }

   @Override
   public void onRelease(WDFenetreInterneHolder fenetreInterne) {
   }
}
