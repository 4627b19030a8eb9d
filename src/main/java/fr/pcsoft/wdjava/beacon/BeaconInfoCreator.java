/*
 * Factory that returns a new WDBeaconInfoDetection on each create call.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class BeaconInfoCreator implements ObjectCreator<WDBeaconInfoDetection>
{
	@Override
	public WDBeaconInfoDetection create()
	{
		return new WDBeaconInfoDetection();
	}
}
