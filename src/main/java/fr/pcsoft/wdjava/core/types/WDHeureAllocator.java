/*
 * Creates a fresh default WDHeure on each call, for ObjectCreator users.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDHeureAllocator implements ObjectCreator<WDHeure> {
   @Override
   public WDHeure create() {
      return new WDHeure();
   }
}
