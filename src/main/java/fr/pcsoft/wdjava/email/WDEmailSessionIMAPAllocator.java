/*
 * Creates WDEmailSessionIMAP objects for JniAllocator. It either wraps a supplied native handle or
 * uses the no-argument constructor, and the allocator itself holds no state.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.JniAllocator;

final class WDEmailSessionIMAPAllocator implements JniAllocator<WDEmailSessionIMAP>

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
