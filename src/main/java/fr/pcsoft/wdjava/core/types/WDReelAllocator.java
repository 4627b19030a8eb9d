/*
 * Creates a new default WDReel on each call, for ObjectCreator users.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDReelAllocator implements ObjectCreator<WDReel> {
   @Override
   public WDReel create() {
      return new WDReel();
   }
}
