/*
 * Creates a fresh default WDBooleen on each call, for ObjectCreator users.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDBooleenAllocator implements ObjectCreator<WDBooleen> {
   @Override
   public WDBooleen create() {
      return new WDBooleen();
   }
}
