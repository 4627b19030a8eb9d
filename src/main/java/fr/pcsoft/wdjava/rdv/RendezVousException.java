/*
 * Appointment error with a message and either an optional detail or a numeric code.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

/**
 * Error of the appointment functions (calendar provider, calendar application).
 */
public class RendezVousException extends WDBaseException
{
	/**
	 * Stays 0 unless the constructor taking a code is used; getCode returns it.
	 */
	private int code = 0;

	public RendezVousException(String message)
	{
		super(message);
	}

	public RendezVousException(String message, String detail)
	{
		super(message, detail);
	}

	public RendezVousException(int code, String message)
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
