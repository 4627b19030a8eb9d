package fr.pcsoft.wdjava.pdf;

/**
 * Thrown to indicate that a render error occurred.
 */
public final class RenderException extends Exception
{
	/**
	 * Constructs a new {@link RenderException} with the current stack trace
	 * and the specified detail message.
	 */
	public RenderException(String message)
	{
		super(message);
	}

	/**
	 * Constructs a new {@link RenderException} with the current stack trace
	 * and the specified cause.
	 */
	public RenderException(Throwable cause)
	{
		super(cause);
	}
}
