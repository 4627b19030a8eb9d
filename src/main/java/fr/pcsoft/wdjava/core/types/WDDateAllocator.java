/*
 * Creates a new default WDDate on each call, for ObjectCreator users.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDDateAllocator implements ObjectCreator<WDDate> {
   @Override
   public WDDate create() {
      return new WDDate();
   }
}
