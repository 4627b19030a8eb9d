/*
 * Allocator for arrays of detected beacons. Each creerInstance returns a new
 * WDBeaconInfoDetection, the class that getClasseWD reports. BeaconRegion.onBeaconsRanged gives
 * this allocator to WDTableauSimple.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocates the elements of an array of beaconInfoDétection.
 */
class BeaconInfoConverter implements IWDAllocateur
{
	@Override
	public Class getClasseWD()
	{
		return WDBeaconInfoDetection.class;
	}

	@Override
	public WDObjet creerInstance()
	{
		return new WDBeaconInfoDetection();
	}

	@Override
	public int getTypeWL()
	{
		return 111;
	}

	@Override
	public boolean isDynamique()
	{
		return false;
	}
}
