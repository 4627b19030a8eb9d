/*
 * Factory that returns a new, empty WDBeaconGroupe on each create call.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class BeaconGroupCreator implements ObjectCreator<WDBeaconGroupe>
{
	@Override
	public WDBeaconGroupe create()
	{
		return new WDBeaconGroupe();
	}
}
