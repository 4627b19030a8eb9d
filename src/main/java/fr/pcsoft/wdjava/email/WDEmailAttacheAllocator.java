package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDEmailAttacheAllocator implements ObjectCreator<WDEmailAttache>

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
