/*
 * Allocator for arrays of beacon groups. Each creerInstance returns a new WDBeaconGroupe, the
 * class that getClasseWD reports, and isDynamique reports the elements as not dynamic.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocates the elements of an array of beaconGroupe.
 */
public class BeaconTableConverter implements IWDAllocateur
{
	@Override
	public Class getClasseWD()
	{
		return WDBeaconGroupe.class;
	}

	@Override
	public WDObjet creerInstance()
	{
		return new WDBeaconGroupe();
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
