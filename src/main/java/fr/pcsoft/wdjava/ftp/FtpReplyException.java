package fr.pcsoft.wdjava.ftp;

/**
 * Réponse inattendue du serveur FTP (le texte de la réponse).
 */
class FtpReplyException extends Exception
{
	FtpReplyException(String reponse)
	{
		super(reponse);
	}
}
