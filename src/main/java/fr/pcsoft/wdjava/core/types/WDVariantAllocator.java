/*
 * Creates a fresh default WDVariant on each call, for ObjectCreator users.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDVariantAllocator implements ObjectCreator<WDVariant> {
   @Override
   public WDVariant create() {
      return new WDVariant();
   }
}
