/*
 * Allocator that builds WDImageDinoJNI objects, either wrapping a given handle or using the
 * no-argument constructor.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDImageDinoJNIFactory implements Allocator<WDImageDinoJNI> {
   @Override
   public WDImageDinoJNI create(long handle) {
      return new WDImageDinoJNI(handle);
   }

   @Override
   public WDImageDinoJNI create() {
      return new WDImageDinoJNI();
   }
}
