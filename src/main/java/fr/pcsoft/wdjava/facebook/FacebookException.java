/*
 * Exception carrying a plain message. FacebookGraph raises it when access is refused, the URI host
 * is rejected or a Graph call fails.
 */
package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

@SuppressWarnings("serial")
public class FacebookException extends WDBaseException
{
	public FacebookException( String msg )
	{
		super( msg );
	}
}
