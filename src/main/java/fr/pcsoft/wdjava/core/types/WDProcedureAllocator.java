/*
 * Creates a fresh default WDProcedure on each call, for ObjectCreator users.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDProcedureAllocator implements ObjectCreator<WDProcedure> {
   @Override
   public WDProcedure create() {
      return new WDProcedure();
   }
}
