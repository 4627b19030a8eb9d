/*
 * Creates a fresh default WDChaineU on each call, for ObjectCreator users.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDChaineUAllocator implements ObjectCreator<WDChaineU> {
   @Override
   public WDChaineU create() {
      return new WDChaineU();
   }
}
