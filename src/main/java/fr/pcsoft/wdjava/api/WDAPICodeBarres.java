/*
 * Two static barcode entry points: cbDecode passes data to BarcodeUtils.decode, and cbCapture
 * reads one through BarcodeUtils.capture with a timeout. Each opens a context named by a labels
 * entry and closes it in finally. On BarcodeException both return an empty WDCodeBarres, but
 * decoding raises the exception while capture reports it into the context.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.media.BarcodeException;
import fr.pcsoft.wdjava.media.BarcodeUtils;
import fr.pcsoft.wdjava.media.WDCodeBarres;

public class WDAPICodeBarres
{
	private final static String[] labels  =
	{	// 0
		decode( toChars( "" ) )
		// 1
	, decode( toChars( "" ) )
	};

	public static final WDObjet cbDecode( WDObjet cbata_code )
	{
		final WDContexte contexte = WDContexteManager.openContexte( labels[1] );
		try
		{
			return BarcodeUtils.decode( cbata_code );
		}
		catch ( BarcodeException e )
		{
			WDErreurManager.raiseException( e );
			return new WDCodeBarres();
		}
		finally
		{
			contexte.close();
		}
	}
	public static WDCodeBarres cbCapture()
	{
		// Uses a timeout of 0 when none is given.
		return cbCapture( 0 );
	}

	public static WDCodeBarres cbCapture( int timeout )
	{
		final WDContexte contexte = WDContexteManager.openContexte( labels[0] );
		try
		{
			return BarcodeUtils.capture( timeout );
		}
		catch ( BarcodeException e )
		{
			// Reported into the context, not rethrown, so the caller always gets a WDCodeBarres.
			WDErreurManager.reportError( contexte, e.getMessage(), e.getErrorCode() );
			return new WDCodeBarres();
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * XORs each char in place with a key cycling through five values by position modulo 5, then
	 * interns the result.
	 */
	private static final String decode( char[] pzString )
	{
		int codeTouche	= pzString.length;
		int longueur		= codeTouche;
		// par défaut
		int cle					= 0;
		for (int n = cle; longueur > n; n++)
		{
			char groupeToucheAnsi = pzString[n];
			switch( n % 5 )
			{
				case 0:
				{
					cle = 0x27;
					break;
				}
				case 1:
				{
					cle = 0x3B;
					break;
				}
				case 2:
				{
					cle = 0x03;
					break;
				}
				case 3:
				{
					cle = 0x1F;
					break;
				}
				default:
				{
					cle = 0x3C;
					break;
				}
			}
			char cKey = (char) cle;
			pzString[n] = (char) ( groupeToucheAnsi ^ cKey );
		}
		String decoding = new String( pzString );
		return decoding.intern();
	}

	private static char[] toChars(String cString)
	{
	  final char[] pzChars = cString.toCharArray();
	  // A single-char input gets an extra XOR with 0x3C before decode applies its position-0 key.
	  if ( pzChars.length == 1 ) { pzChars[0] = (char)(pzChars[0] ^ 0x3C); }
	  return pzChars;
	}
}
