/*
 * Creates WDEmailSessionSMTP objects for JniAllocator. It either wraps a supplied native handle or
 * uses the no-argument constructor, and the allocator itself holds no state.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.JniAllocator;

final class WDEmailSessionSMTPAllocator implements JniAllocator<WDEmailSessionSMTP>

{
	 public WDEmailSessionSMTPAllocator()
	  {
	  }

	  @Override
	public WDEmailSessionSMTP create(long handle)
	  {
	    return new WDEmailSessionSMTP(handle);
	  }

	  @Override
	public WDEmailSessionSMTP create()
	  {
	    return new fr.pcsoft.wdjava.email.WDEmailSessionSMTP();
	  }
}
