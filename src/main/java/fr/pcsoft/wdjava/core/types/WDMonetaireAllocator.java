/*
 * Creates a fresh default WDMonetaire on each call, for ObjectCreator users.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDMonetaireAllocator implements ObjectCreator<WDMonetaire> {
   @Override
   public WDMonetaire create() {
      return new WDMonetaire();
   }
}
