package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Creates an empty "Champ" value (a control reference that refers to no control yet).
 */
final class ChampCreator implements ObjectCreator<WDChampWL>
{
	@Override
	public WDChampWL create()
	{
		return new WDChampWL();
	}
}
