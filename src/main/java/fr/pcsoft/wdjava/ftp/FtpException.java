package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

/**
 * Erreur d'une fonction FTP, avec son message pour l'utilisateur.
 */
public class FtpException extends WDBaseException
{
	public FtpException(String message)
	{
		super(message);
	}
}
