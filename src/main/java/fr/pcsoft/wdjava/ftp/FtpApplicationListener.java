package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.application.ApplicationComponent;

/**
 * Ferme les sessions FTP ouvertes quand l'application se termine.
 */
class FtpApplicationListener extends ApplicationComponent
{
	@Override
	public void onRelease()
	{
		FtpSessions.closeAllSessions();
	}
}
