/*
 * Creates a fresh default WDEntier8 on each call, for ObjectCreator users.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDEntier8Allocator implements ObjectCreator<WDEntier8> {
   @Override
   public WDEntier8 create() {
      return new WDEntier8();
   }
}
