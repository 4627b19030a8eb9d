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
	// Where the error occurred: the runtime function, the event and the window that were running
	private String wlFunction = "";
	private String wlProcessName = "";
	private fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo fenetreEnCours = null;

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
		try
		{
			fr.pcsoft.wdjava.core.context.WDContexte contexte = fr.pcsoft.wdjava.core.context.WDAppelContexte.getContexte();
			if (contexte != null)
			{
				this.wlFunction = contexte.getNom();
				this.wlProcessName = contexte.getCurrentObjectName();
				this.fenetreEnCours = contexte.getFenetreEnCours();
			}
		}
		catch (RuntimeException e)
		{
			// no call context (the runtime is not started): the error is kept without it
		}
	}

	public String getDetail()
	{
		return systemMessage;
	}

	public int getErrorCode()
	{
		return code;
	}

	/** The message for the developer (the WL call stack when known). */
	public String getDebugMessage()
	{
		return wlStackTrace;
	}

	public String getWLFunction()
	{
		return wlFunction;
	}

	public String getWLProcessName()
	{
		return wlProcessName;
	}

	public fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo getFenetreEnCours()
	{
		return fenetreEnCours;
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
