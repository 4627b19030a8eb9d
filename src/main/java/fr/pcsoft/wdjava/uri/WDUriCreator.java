/*
 * Supplies new WDUri instances through the ObjectCreator interface.
 */
package fr.pcsoft.wdjava.uri;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDUriCreator implements ObjectCreator<WDUri>
{

	@Override
	public WDUri create()
	{
		return new WDUri();
	}

}
