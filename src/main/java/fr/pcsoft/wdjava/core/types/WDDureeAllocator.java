/*
 * Creates a fresh default WDDuree on each call, for ObjectCreator users.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDDureeAllocator implements ObjectCreator<WDDuree> {
   @Override
   public WDDuree create() {
      return new WDDuree();
   }
}
