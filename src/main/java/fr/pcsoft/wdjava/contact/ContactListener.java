package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.application.ApplicationComponent;

/**
 * Closes the contacts cursor of the contact functions when the application is released.
 */
final class ContactListener extends ApplicationComponent
{
	@Override
	public void release()
	{
		ContactProvider.closeCursor();
	}
}
