package fr.pcsoft.wdjava.uri;

import fr.pcsoft.wdjava.core.allocation.ObjectFactory;

final class WDUriCreator implements ObjectFactory<WDUri>
{

	@Override
	public WDUri create()
	{
		return new WDUri();
	}

}
