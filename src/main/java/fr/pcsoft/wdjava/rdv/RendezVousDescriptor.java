/*
 * Tells the allocator how to make WDRendezVous elements: a fresh instance each time, WL type 111,
 * not dynamic.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocates the elements of an array of RendezVous.
 */
public class RendezVousDescriptor implements IWDAllocateur
{
	@Override
	public Class getClasseWD()
	{
		return WDRendezVous.class;
	}

	@Override
	public WDObjet creerInstance()
	{
		// Each call gives a new appointment, never a shared instance.
		return new WDRendezVous();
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
