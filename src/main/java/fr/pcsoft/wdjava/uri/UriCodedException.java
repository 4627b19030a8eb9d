/*
 * Defines an UriException that keeps an info code and reports it through getExtraInfo: code 2
 * yields the fixed label string, any other code an empty string.
 */
package fr.pcsoft.wdjava.uri;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * 
 *         Exception avec un code d'erreur associé
 * 
 */
final class UriCodedException extends UriException
{

	/**
	 * UriHelper.getUriInfo passes the requested info mode here, so only the size mode fills the
	 * extra info.
	 */
	private final int nInfo;

	@Override
	public WDObjet getExtraInfo( )
	{
		return new WDChaine( this.nInfo == 2 ? label : "" );
	}

	UriCodedException( String pMessage, int pnInfo )
	{
		super(pMessage);
		nInfo = pnInfo;
	}

	private static String decryptString( char[] m )
	{
		char k[] = new char[]{ 120, 57, 121, 122, 84 };

		for (int i = 0, n = m.length; n > i; i++)
			m[i] = (char) (m[i] ^ k[i % k.length] );

		return new String(m).intern();
	}

	private static char[] stringToChars(String s)
	{
		char[] m = s.toCharArray();
		if (m.length == 1){
			m[0] ^= 0x54;
		}
		return m;
	}

	private static final String label = decryptString(stringToChars(""));
}
