package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDEmailEnteteAllocator implements ObjectCreator<WDEmailEntete>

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
