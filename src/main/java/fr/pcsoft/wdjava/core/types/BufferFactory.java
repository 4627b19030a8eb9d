/*
 * Supplies new, empty WDBuffer instances to an allocator through the ObjectCreator interface.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class BufferFactory implements ObjectCreator<WDBuffer>
{
  @Override
  public WDBuffer create()
  {
    return new WDBuffer();
  }
}
