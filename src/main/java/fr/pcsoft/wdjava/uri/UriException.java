/*
 * Defines the exception raised by the Uri helpers, with an optional detail text and an error code
 * that stays 0 unless the int constructor sets it.
 */
package fr.pcsoft.wdjava.uri;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

public class UriException extends WDBaseException
{
	private int code = 0;
	
	public UriException( String pMessage )
	{
		super(pMessage);
	}

	@Override
	public final int getErrorCode( )
	{
		return code;
	}
	
	public UriException( String pMessage , String pDetail )
	{
		super(pMessage,  pDetail  );		
	}
	public UriException( int nCode, String pMessage )
	{
		super(pMessage );
		code = nCode;
	}
}
