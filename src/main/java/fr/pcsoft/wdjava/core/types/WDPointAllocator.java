/*
 * Creates a fresh default WDPoint on each call, for ObjectCreator users.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDPointAllocator implements ObjectCreator<WDPoint> {
   @Override
   public WDPoint create() {
      return new WDPoint();
   }
}
