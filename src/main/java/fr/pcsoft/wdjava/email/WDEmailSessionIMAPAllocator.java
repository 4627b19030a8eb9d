package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDEmailSessionIMAPAllocator implements ObjectCreator<WDEmailSessionIMAP>

{
  public WDEmailSessionIMAPAllocator()
  {
  }

  @Override
public WDEmailSessionIMAP create(long handle)
  {
    return new fr.pcsoft.wdjava.email.WDEmailSessionIMAP(handle);
  }

  @Override
public WDEmailSessionIMAP create()
  {
    return new fr.pcsoft.wdjava.email.WDEmailSessionIMAP();
  }
}
