/*
 * Creates a fresh default WDChaineA on each call, for ObjectCreator users.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDChaineAAllocator implements ObjectCreator<WDChaineA> {
   @Override
   public WDChaineA create() {
      return new WDChaineA();
   }
}
