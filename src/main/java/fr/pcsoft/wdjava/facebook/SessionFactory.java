/*
 * ObjectCreator that returns a new default WDFBSession on each call; WDFBSession.CREATOR holds one
 * instance of it.
 */
package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class SessionFactory
		implements
			ObjectCreator<WDFBSession>
{
	@Override
	public WDFBSession create()
	{
		return new WDFBSession();
	}
}
