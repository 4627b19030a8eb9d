package fr.pcsoft.wdjava.core.exception;

/** A window refused to close (its closing code cancelled it). */
public class CloseException extends Exception
{
	public CloseException(String message)
	{
		super(message);
	}
}
