package fr.pcsoft.wdjava.zip;

/**
 * Erreur d'une opération sur une archive : le message et le code d'erreur zip (ZipManager.ERR_*) rendu à l'appelant.
 */
public class ZipManagerException extends Exception
{
	private final int erreurZip;

	public ZipManagerException(int erreurZip, String message)
	{
		super(message);
		this.erreurZip = erreurZip;
	}

	public int getCodeErreur()
	{
		return erreurZip;
	}

	public int getErreurZip()
	{
		return erreurZip;
	}
}
