package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDEmailSessionSMTPAllocator implements ObjectCreator<WDEmailSessionSMTP>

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
