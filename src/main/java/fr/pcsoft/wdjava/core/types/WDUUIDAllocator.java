/*
 * Creates a new default WDUUID on each call, for ObjectCreator users.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDUUIDAllocator implements ObjectCreator<WDUUID> {
   @Override
   public WDUUID create() {
      return new WDUUID();
   }
}
