/*
 * Exception for geolocation errors; only the integer constructor stores a code, so getCode returns
 * 0 for exceptions built from strings alone.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

public class GeoException extends WDBaseException
{

	private int code = 0;

	public GeoException( int _codeErreur, String _message )
	{
		super( _message );
		code = _codeErreur;
	}

	@Override
	public int getCode()
	{
		return code;
	}

	public GeoException(String _info, String _message)
	{
		super(_info,_message);
	}

	public GeoException(String _message)
	{
		super(_message);
	}
}
