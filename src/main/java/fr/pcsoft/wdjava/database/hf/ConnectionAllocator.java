/*
 * Object creator that yields a new WDHF_Connexion, built from an empty string, on each call.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class ConnectionAllocator implements ObjectCreator<WDHF_Connexion>
{
	@Override
	public WDHF_Connexion create()
	{
		return new WDHF_Connexion("");
	}
}
