/*
 * ObjectCreator that returns a new WDGglChemin on every create call.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class CheminFactory implements ObjectCreator<WDGglChemin>
{
	@Override
	public WDGglChemin create()
	{
		return new WDGglChemin();
	}
}
