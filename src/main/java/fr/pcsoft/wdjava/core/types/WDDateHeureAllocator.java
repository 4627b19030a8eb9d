/*
 * Creates a fresh default WDDateHeure on each call, for ObjectCreator users.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDDateHeureAllocator implements ObjectCreator<WDDateHeure> {
   @Override
   public WDDateHeure create() {
      return new WDDateHeure();
   }
}
