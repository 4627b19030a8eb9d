/*
 * Allocator for the elements of a service array. Each new element comes from the no-argument
 * constructor, and the allocator reports itself as not dynamic.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocates the elements of an array of btleService.
 */
public class ServiceFactory implements IWDAllocateur
{
	@Override
	public Class getClasseWD()
	{
		return WDBTLEService.class;
	}

	@Override
	public WDObjet creerInstance()
	{
		return new WDBTLEService();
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
