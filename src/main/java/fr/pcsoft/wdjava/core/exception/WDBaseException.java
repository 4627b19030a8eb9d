package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * An error of a runtime function: a message and an optional detail. The function that catches it
 * reports it (see WDErreurManager) and returns the neutral result that the get*Result members give.
 * The callers name the same accessors in several ways: the aliases below are one-line delegates.
 */
public class WDBaseException extends Exception
{
	private final String detail;

	public WDBaseException(String message)
	{
		this(message, "");
	}

	public WDBaseException(String message, String detail)
	{
		super(message);
		this.detail = detail == null ? "" : detail;
	}

	public String getDetail()
	{
		return detail;
	}

	/** The error code; the subclasses that carry one override it. */
	public int getCode()
	{
		return 0;
	}

	/** A fatal error is thrown on to the WL code instead of being reported. */
	public boolean isFatal()
	{
		return false;
	}

	/** The extra information that ErreurInfo gives (none by default). */
	public WDObjet getExtraInfo()
	{
		return null;
	}

	public String getExtra()
	{
		WDObjet extra = getExtraInfo();
		return extra != null ? extra.getString() : "";
	}

	/** Neutral results of the failed function, by type. */
	public boolean getDefaultBoolean()
	{
		return false;
	}

	public String getDefaultString()
	{
		return "";
	}

	public int getDefaultInt()
	{
		return 0;
	}

	public long getLongResult()
	{
		return 0L;
	}

	public double getReelResult()
	{
		return 0.0;
	}

	public int getErrorCode() { return getCode(); }
	public String getErrorDetail() { return getDetail(); }
	public String getErrorDetails() { return getDetail(); }
	public String getDetails() { return getDetail(); }
	public String getDetailMessage() { return getDetail(); }
	public boolean getBooleenResult() { return getDefaultBoolean(); }
	public boolean getBooleanResult() { return getDefaultBoolean(); }
	public boolean getReturnValue() { return getDefaultBoolean(); }
	public boolean getResultValue() { return getDefaultBoolean(); }
	public boolean getResult() { return getDefaultBoolean(); }
	public String getChaineResult() { return getDefaultString(); }
	public String getStringResult() { return getDefaultString(); }
	public int getEntierResult() { return getDefaultInt(); }
	public int getIntResult() { return getDefaultInt(); }
	public int getReturnCode() { return getDefaultInt(); }
}
