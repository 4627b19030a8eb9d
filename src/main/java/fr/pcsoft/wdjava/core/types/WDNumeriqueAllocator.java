/*
 * Creates a fresh default WDNumerique on each call, for ObjectCreator users.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDNumeriqueAllocator implements ObjectCreator<WDNumerique> {
   @Override
   public WDNumerique create() {
      return new WDNumerique();
   }
}
