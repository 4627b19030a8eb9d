/*
 * Exception for the beacon functions, with an optional numeric code. The constructors that take no
 * code leave it at 0, and getCode returns that value.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

/**
 * Error of the beacon functions.
 */
public class BeaconException extends WDBaseException
{
	private int code = 0;

	public BeaconException(String message)
	{
		super(message);
	}

	public BeaconException(String message, String detail)
	{
		super(message, detail);
	}

	public BeaconException(int code, String message)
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
