/*
 * ObjectCreator that returns a new WDGglMarqueur on every create call.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class MarqueurFactory implements ObjectCreator<WDGglMarqueur>
{
	@Override
	public WDGglMarqueur create()
	{
		return new WDGglMarqueur();
	}
}
