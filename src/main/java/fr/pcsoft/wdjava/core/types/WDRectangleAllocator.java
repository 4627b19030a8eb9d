/*
 * Creates a fresh default WDRectangle on each call, for ObjectCreator users.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDRectangleAllocator implements ObjectCreator<WDRectangle> {
   @Override
   public WDRectangle create() {
      return new WDRectangle();
   }
}
