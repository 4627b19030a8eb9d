/*
 * Exception for the contact functions, with an optional numeric code. The constructors that take
 * no code leave it at 0, and getCode returns that value.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

/**
 * Error of the contact functions.
 */
public class ContactException extends WDBaseException
{
	private int code = 0;

	public ContactException(String message)
	{
		super(message);
	}

	public ContactException(String message, String detail)
	{
		super(message, detail);
	}

	public ContactException(int code, String message)
	{
		super(message);
		this.code = code;
	}

	@Override
	public int getCode()
	{
		return code;
	}
}
