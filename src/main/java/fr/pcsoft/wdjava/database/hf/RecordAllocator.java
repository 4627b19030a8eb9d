/*
 * Object creator that yields a new, default WDEnregistrement on each call.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class RecordAllocator implements ObjectCreator<WDEnregistrement>
{
	@Override
	public WDEnregistrement create()
	{
		return new WDEnregistrement();
	}
}
