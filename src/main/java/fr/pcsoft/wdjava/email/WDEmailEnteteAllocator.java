/*
 * Creates WDEmailEntete objects for JniAllocator, either with or without an existing native
 * handle.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.JniAllocator;

final class WDEmailEnteteAllocator implements JniAllocator<WDEmailEntete>

{
  @Override
public WDEmailEntete create()
  {
    return new WDEmailEntete();
  }

  @Override
public WDEmailEntete create(long handle)
  {
    return new WDEmailEntete(handle);
  }
}
