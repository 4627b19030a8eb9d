/*
 * Builds WDEmail objects for the allocator, either new ones or ones wrapping an existing handle.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.JniAllocator;

final class WDEmailCreator implements JniAllocator<WDEmail>
{
	@Override
	public WDEmail create()
	{
		return new WDEmail();
	}

	@Override
	public WDEmail create(long handle)
	{
		return new WDEmail(handle);
	}
}
