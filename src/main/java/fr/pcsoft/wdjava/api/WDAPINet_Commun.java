/*
 * Wraps the result of UrlUtils.getHostName2 in a WDChaine; the no-argument overload passes an
 * empty URL to the same call.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.net.UrlUtils;

public class WDAPINet_Commun
{

	public static WDChaine netNomMachine( String _url )
	{
		return new WDChaine( UrlUtils.getHostName2( _url ) );
	}


	public static WDChaine netNomMachine()
	{
	  return new WDChaine( UrlUtils.getHostName2( "" ) );
	}
}
