package fr.pcsoft.wdjava.core.exception;

/**
 * A parameter that the runtime cannot use (an unknown charset...).
 */
public class WDParameterException extends WDBaseException
{
	public WDParameterException(String message)
	{
		super(message);
	}
}
