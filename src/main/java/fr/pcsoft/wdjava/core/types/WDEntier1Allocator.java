/*
 * Creates a fresh default WDEntier1 on each call, for ObjectCreator users.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDEntier1Allocator implements ObjectCreator<WDEntier1> {
   @Override
   public WDEntier1 create() {
      return new WDEntier1();
   }
}
