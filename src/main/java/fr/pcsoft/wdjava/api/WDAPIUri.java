/*
 * Wraps URI operations for the runtime: picking a URI, reading information from one, and
 * downloading its content to a buffer or a file, each delegated to UriHelper. Every public method
 * that does work opens a WDContexte named by an entry of strings, calls UriHelper, and releases
 * the context in a finally block. Methods that take a URI resolve it through toUri, so they accept
 * either a WDUri or any object whose string form can be parsed.
 */
package fr.pcsoft.wdjava.api;

import android.net.Uri;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.exception.WDBaseException;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.uri.UriHelper;
import fr.pcsoft.wdjava.uri.WDUri;

public class WDAPIUri
{

	/**
	 * Context names indexed by the public methods, each built once at class load by running
	 * toKeyChars and then decrypt.
	 */
	private static final String[] strings = {decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")),decrypt(toKeyChars(""))};
	private static int contextLevel = 4;
		
	
	public static WDObjet uriSelecteur( String filtre )
	{
		// This call passes contextLevel+8, which is 12 with the current value, where the other
		// methods pass 4.
		WDContexte contexte = WDContexteManager.openContexte( strings[3], contextLevel+8, AndroidVersion.KIT_KAT.getNumero() );
		try
		{
			return new WDUri( UriHelper.pickUri(filtre) );
		}
		catch (WDBaseException e)
		{
			// A failed pick is reported through the context and yields an empty WDUri instead of
			// propagating.
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
			return new WDUri();
		}
		finally
		{
			contexte.release();
		}
	}

	public static WDObjet uriRecupereInfo( WDObjet pUri, int pType )
	{
		WDContexte contexte = WDContexteManager.openContexte( strings[2], contextLevel, AndroidVersion.KIT_KAT.getNumero() );
		try
		{
			return new WDChaine( UriHelper.getUriInfo(toUri(pUri), pType) );
		}
		catch (WDBaseException e)
		{
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
			// On failure, the exception's extra value becomes the returned string.
			return new WDChaine(e.getExtra());
		}
		finally
		{
			contexte.release();
		}
	}

	public static void uriVersBuffer( WDObjet pUri, WDCallback2 pProgression, String pNomFich )
	{
		WDContexte contexte = WDContexteManager.openContexte( strings[1], contextLevel, AndroidVersion.KIT_KAT.getNumero() );
		try
		{
			// Exceptions from download are not caught here, but the finally block still releases
			// the context.
			UriHelper.download( toUri(pUri), null, pProgression, pNomFich);
		}
		finally
		{
			contexte.release();
		}
	}

	public static WDObjet uriSelecteur()
	{
		return uriSelecteur((String)null);
	}

	public static void uriVersFichier( WDObjet pUri, String pNomFichierSource, WDCallback2 pProgression, String pNomFichier )
	{
		WDContexte contexte = WDContexteManager.openContexte( strings[0], contextLevel, AndroidVersion.KIT_KAT.getNumero() );
		try
		{
			UriHelper.download( toUri(pUri), pNomFichierSource, pProgression, pNomFichier );
		}
		finally
		{
			contexte.release();
		}
	}

	private static Uri toUri( WDObjet pUri )
	{
		// A WDUri supplies its wrapped Uri directly; any other object is converted from its string
		// form with Uri.parse.
		WDUri u = pUri.checkType( WDUri.class );
		if( u != null )
			return u.getUri();
		return Uri.parse(pUri.getString());
	}
	public static void uriVersBuffer( WDObjet pUri, WDCallback2 pProgression )
	{
		uriVersBuffer(pUri,pProgression,null);
	}
	public static void uriVersFichier( WDObjet pUri, String pNomFichierSource, WDCallback2 pProgression )
	{
		uriVersFichier(pUri,pNomFichierSource,pProgression,null);
	}
	// XOR-decodes the obfuscated string constants
	private static String decrypt(char[] chars)
	{
		for( int i=0,n=chars.length; n>i; i++)
		{
			// The key cycles every five characters: index 0 uses 0x3a and index 1 uses 0x65, so
			// index 7 (7%5=2) is XORed with 0x35.
			switch( i%5 )
			{
				case 1:
					chars[i]^=(0x65);
					break;
				case 0:
					chars[i]^=(0x3a);
					break;
				case 3:
					chars[i]^=(0x61);
					break;
				case 4:
					chars[i]^=(0x6d);
					break;
				case 2:
					chars[i]^=(0x35);
					break;

			}
		}
		return new String(chars).intern();
	}
	private static char[] toKeyChars( String s )
	{
		char[] c = s.toCharArray();
		// Only a one-character input gets this extra XOR with 0x6d, before decrypt applies 0x3a at
		// index 0.
		if( c.length==1 )
			c[0]^=0x6d;
		return c;
	}}
