/*
 * Tells the WL array code that its elements are WDAgenda objects, each made new and empty, and
 * that the array is not dynamic.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocates the elements of an array of Agenda.
 */
public class CalendarDescriptor implements IWDAllocateur
{
	@Override
	public Class getClasseWD()
	{
		return WDAgenda.class;
	}

	@Override
	public WDObjet creerInstance()
	{
		return new WDAgenda();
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
