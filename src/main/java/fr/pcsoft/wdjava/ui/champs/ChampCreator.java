package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Makes the empty control references (a Champ variable).
 */
final class ChampCreator implements ObjectCreator<WDChampWL>
{
	@Override
	public WDChampWL create()
	{
		return new WDChampWL();
	}
}
