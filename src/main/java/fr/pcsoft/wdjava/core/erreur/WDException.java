package fr.pcsoft.wdjava.core.erreur;

/**
 * A WL error that stops the running code (unchecked): the message, the system message (detail or
 * title), the WL call stack and the WL error code.
 */
public class WDException extends RuntimeException
{
	private final String systemMessage;
	private final String wlStackTrace;
	private final int code;

	public WDException(String message)
	{
		this(message, "", "", 0, null);
	}

	public WDException(String message, String systemMessage)
	{
		this(message, systemMessage, "", 0, null);
	}

	public WDException(String message, int code)
	{
		this(message, "", "", code, null);
	}

	public WDException(String message, String systemMessage, int code)
	{
		this(message, systemMessage, "", code, null);
	}

	public WDException(String message, String systemMessage, String wlStackTrace, int code, StackTraceElement[] stack)
	{
		super(message);
		this.systemMessage = systemMessage == null ? "" : systemMessage;
		this.wlStackTrace = wlStackTrace == null ? "" : wlStackTrace;
		this.code = code;
		if (stack != null)
			setStackTrace(stack);
	}

	/** Forgets the error that the current thread was handling: ErreurDetectee is false again. */
	public static void reset()
	{
		fr.pcsoft.wdjava.core.WDObjet.setErreurDetectee(false);
	}

	public String getSystemMessage()
	{
		return systemMessage;
	}

	public String getWLStackTrace()
	{
		return wlStackTrace;
	}

	public int getCode()
	{
		return code;
	}
}
