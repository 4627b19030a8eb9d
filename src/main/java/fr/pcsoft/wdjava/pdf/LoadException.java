package fr.pcsoft.wdjava.pdf;

/**
 * Thrown to indicate that a loading error occurred.
 */
public final class LoadException extends Exception
{
	/**
	 * Constructs a new {@link LoadException} with the current stack trace and the specified detail message.
	 */
	public LoadException(String message)
	{
		super(message);
	}
	
	/**
	 * Constructs a new {@link LoadException} with the current stack trace and the specified cause.
	 */
	public LoadException(Throwable cause)
	{
		super(cause);
	}
}
