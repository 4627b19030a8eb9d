/*
 * Creates a fresh default WDEntier2 on each call, for ObjectCreator users.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDEntier2Allocator implements ObjectCreator<WDEntier2> {
   @Override
   public WDEntier2 create() {
      return new WDEntier2();
   }
}
