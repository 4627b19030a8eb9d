/*
 * Creates WDEmailSessionPOP3 objects for JniAllocator. It either wraps a supplied native handle or
 * uses the no-argument constructor, and the allocator itself holds no state.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.JniAllocator;

final class WDEmailSessionPOP3Allocator implements JniAllocator<WDEmailSessionPOP3>

{
  public WDEmailSessionPOP3Allocator()
  {
  }

  @Override
public WDEmailSessionPOP3 create(long handle)
  {
    return new fr.pcsoft.wdjava.email.WDEmailSessionPOP3(handle);
  }

  @Override
public WDEmailSessionPOP3 create()
  {
    return new fr.pcsoft.wdjava.email.WDEmailSessionPOP3();
  }
}
