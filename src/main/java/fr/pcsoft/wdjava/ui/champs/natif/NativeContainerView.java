/*
 * A frame layout that serves as the native container control's view. When it is attached to a
 * window it runs the control's processing 1153 at once. If the control sits in an internal window
 * that is not loaded yet, it registers a load listener instead, which defers that call.
 */
package fr.pcsoft.wdjava.ui.champs.natif;

import android.content.Context;
import android.widget.FrameLayout;

class NativeContainerView extends FrameLayout {

   final WDChampConteneurNatif container;

   NativeContainerView(WDChampConteneurNatif container,Context context) {
      super(context);
      this.container = container;
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      if (container.fenetreInterne != null && !container.fenetreInterne.isLoaded()) {
         container.fenetreInterne.addListener(new NativeLoadListener(this));
      } else {
         container.appelPCode(1153);
      }
   }
}
