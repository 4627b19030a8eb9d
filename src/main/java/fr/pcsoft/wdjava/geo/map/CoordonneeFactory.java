/*
 * ObjectCreator that returns a new WDGglCoordonnee on every create call.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class CoordonneeFactory implements ObjectCreator<WDGglCoordonnee>
{
	@Override
	public WDGglCoordonnee create()
	{
		return new WDGglCoordonnee();
	}
}
