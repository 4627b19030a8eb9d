package fr.pcsoft.wdjava.core.exception;

/** The project could not be initialised: the application does not start. */
public class InitException extends fr.pcsoft.wdjava.core.erreur.WDException
{
	public InitException(String message)
	{
		super(message);
	}
}
