/*
 * Allocator for arrays of Contact. Each creerInstance returns a new WDContact, the class that
 * getClasseWD reports, and isDynamique reports the elements as not dynamic.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocates the elements of an array of Contact.
 */
final class ContactAllocator implements IWDAllocateur
{
	@Override
	public Class getClasseWD()
	{
		return WDContact.class;
	}

	@Override
	public WDObjet creerInstance()
	{
		return new WDContact();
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
