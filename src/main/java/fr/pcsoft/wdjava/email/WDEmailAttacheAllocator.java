/*
 * Creates WDEmailAttache objects for JniAllocator, either tied to a supplied native handle or
 * built with the no-argument constructor.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.JniAllocator;

final class WDEmailAttacheAllocator implements JniAllocator<WDEmailAttache>

{
	  @Override
	public WDEmailAttache create(long handle)
	  {
	    return new fr.pcsoft.wdjava.email.WDEmailAttache(handle);
	  }

	  @Override
	public WDEmailAttache create()
	  {
	    return new fr.pcsoft.wdjava.email.WDEmailAttache();
	  }
}
