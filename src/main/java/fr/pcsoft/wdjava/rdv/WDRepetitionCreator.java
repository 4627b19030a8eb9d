/*
 * Creates each WDRepetition asked for as a new, separate instance.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDRepetitionCreator implements ObjectCreator<WDRepetition>
{
	@Override
	public WDRepetition create()
	{
		return new WDRepetition();
	}
}
