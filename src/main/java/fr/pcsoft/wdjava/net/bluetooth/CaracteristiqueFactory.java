/*
 * Allocator for the elements of a characteristic array. Each new element comes from the
 * no-argument constructor, and the allocator reports itself as not dynamic.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocates the elements of an array of btleCaractéristique.
 */
public class CaracteristiqueFactory implements IWDAllocateur
{
	@Override
	public Class getClasseWD()
	{
		return WDBTLECaracteristique.class;
	}

	@Override
	public WDObjet creerInstance()
	{
		return new WDBTLECaracteristique();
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
