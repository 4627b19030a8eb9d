package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

/** An error of the store's billing: a message, and the error code (6900xx) or the detail of the failure. */
public class BillingException extends WDBaseException
{
	private final int code;

	public BillingException(String message)
	{
		this(message, "");
	}

	public BillingException(String message, String detail)
	{
		super(message, detail);
		code = 0;
	}

	public BillingException(String message, int code)
	{
		super(message, String.valueOf(code));
		this.code = code;
	}

	@Override
	public int getCode()
	{
		return code;
	}
}
