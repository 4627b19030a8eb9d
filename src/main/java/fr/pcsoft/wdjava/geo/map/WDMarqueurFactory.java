/*
 * ObjectCreator that returns a new WDMarqueur on every create call.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDMarqueurFactory implements ObjectCreator<WDMarqueur>
{
	@Override
	public WDMarqueur create()
	{
		return new WDMarqueur();
	}
}
