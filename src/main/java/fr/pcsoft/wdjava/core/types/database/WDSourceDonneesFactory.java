package fr.pcsoft.wdjava.core.types.database;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Usine permettant de créer des instances de WDSourceDonnees.
 */
final class WDSourceDonneesFactory implements ObjectCreator<WDSourceDonnees> 
{
	/**
	 * {@inheritDoc}
	 * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#creer()
	 */
	@Override
  public WDSourceDonnees creer() 
	{
		return new WDSourceDonnees("");
	}
}
