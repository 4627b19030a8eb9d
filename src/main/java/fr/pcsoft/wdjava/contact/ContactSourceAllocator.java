/*
 * Tells the runtime how to fill an array of ContactSource: each element is a new WDContactSource,
 * with a fixed WL type code, reported as not dynamic.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocates the elements of an array of ContactSource.
 */
final class ContactSourceAllocator implements IWDAllocateur
{
	@Override
	public Class getClasseWD()
	{
		return WDContactSource.class;
	}

	@Override
	public WDObjet creerInstance()
	{
		return new WDContactSource();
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
