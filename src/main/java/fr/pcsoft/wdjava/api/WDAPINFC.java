/*
 * Exposes NFC operations as static entry points: reading a tag through a callback or directly,
 * querying the NFC state, and writing or sending a tag. Each method opens a WDContexte with a name
 * from encodedNames and a minimum Android version number, delegates to WDNFCManager, and releases
 * the context in a finally block on both success and failure. An NfcException is reported through
 * WDErreurManager and turned into a fallback return value (false, an empty tag, or the exception's
 * error code) rather than propagated. Tag arguments arrive as WDObjet and are converted by toTag
 * before writing.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.version.MinAndroidVersion;
import fr.pcsoft.wdjava.nfc.NfcException;
import fr.pcsoft.wdjava.nfc.WDNFCManager;
import fr.pcsoft.wdjava.nfc.WDNFCTag;

public class WDAPINFC
{

	private static final int DEFAULT_FLAG_MASK = 5;
	/**
	 * Built at class load by passing each literal through stringToChars and then decode; index 0
	 * names both read overloads, 1 the state query, 2 to 4 feed the conversion error, and 5 and 6
	 * name send and write.
	 */
	private static final String[] encodedNames={decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars(""))}; 

	@MinAndroidVersion(version=AndroidVersion.GINGERBREAD_MR1)
	public static final WDBooleen NFCLitTag(WDCallback2 callback )
	{
		// The context is opened before the try, so ctx is assigned whenever the finally block runs
		// to release it.
		WDContexte ctx = WDContexteManager.openContexte(encodedNames[0], 5, AndroidVersion.GINGERBREAD_MR1.getNumero());
		try
		{
			// True only means runOnWindow returned without raising NfcException.
			WDNFCManager.runOnWindow( callback );
			return new WDBooleen(true);
		}
		catch(NfcException e)
		{
			WDErreurManager.reportError(ctx, e.getMessage(), e.getDetail());
			return new WDBooleen(false);
		}
		finally
		{
			ctx.release();
		}
	}

	@MinAndroidVersion(version=AndroidVersion.GINGERBREAD_MR1)
	public static final WDEntier4 NFCEtat()
	{
		WDContexte ctx = WDContexteManager.openContexte(encodedNames[1], 5, AndroidVersion.GINGERBREAD_MR1.getNumero());
		try
		{
			// There is no catch here, so any exception from getState propagates once the context
			// has been released.
			return new WDEntier4( WDNFCManager.getState());
		}
		finally
		{
			ctx.release();
		}
	}
	
	@MinAndroidVersion(version=AndroidVersion.GINGERBREAD_MR1)
	public static final WDNFCTag NFCLitTag()
	{
		WDContexte ctx = WDContexteManager.openContexte(encodedNames[0], 5, AndroidVersion.GINGERBREAD_MR1.getNumero());
		try
		{
			// Synchronous counterpart of the callback overload; on NfcException the error is
			// reported and an empty WDNFCTag is returned instead.
			return new WDNFCTag( WDNFCManager.readTag() );
		}
		catch(NfcException e)
		{
			WDErreurManager.reportError(ctx, e.getMessage(), e.getDetail());
			return new WDNFCTag();
		}
		finally
		{
			ctx.release();
		}
	}

	@MinAndroidVersion(version=AndroidVersion.ICE_CREAM_SANDWICH)
	public static final WDBooleen NFCEnvoieTag(WDObjet _xtagToOperate)
	{
		WDContexte ctx = WDContexteManager.openContexte(encodedNames[5], 5, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
		try
		{
			// The same writeTag call as NFCEcritTag, told apart only by the second argument, true
			// here and false there; the argument is checked as parameter number 1.
			WDNFCManager.writeTag( toTag( _xtagToOperate, 1) .getTagNfc(),true);
			return new WDBooleen(true);
		}
		catch(NfcException e)
		{
			WDErreurManager.reportError(ctx, e.getMessage(), e.getDetail());
			return new WDBooleen(false);
		}
		finally
		{
			ctx.release();
		}
	}

	@MinAndroidVersion(version=AndroidVersion.GINGERBREAD_MR1)
	public static final WDEntier4 NFCEcritTag(WDObjet _xtagToOperate)
	{
		WDContexte ctx = WDContexteManager.openContexte(encodedNames[6], 5, AndroidVersion.GINGERBREAD_MR1.getNumero());
		try
		{
			WDNFCManager.writeTag( toTag( _xtagToOperate, 1) .getTagNfc(),false);
			// Success is reported as 1, and failure as the value from e.getErrorCode().
			return new WDEntier4(1);
		}
		catch(NfcException e)
		{
			WDErreurManager.reportError(ctx, e.getMessage(), e.getDetail());
			return new WDEntier4(e.getErrorCode());
		}
		finally
		{
			ctx.release();
		}
	}		
	
	/**
	 * Routine de conversion de la valeur en un type WDNFCTag
	 * @param _objet l'objet
	 * @param _parametre le paramètre concerné
	 * @return une instance de type WDNFCTag ou <code>null</code> si la conversion est impossible.
	 */
	private static final WDNFCTag toTag(WDObjet _objet, int _parametre)
	{
		// checkType is only called on a non-null object; for toTag(null, 1) the result is null and
		// the raised error names parameter "1" with an empty type name.
		WDNFCTag bandeau = _objet != null ? _objet.checkType( WDNFCTag.class ) : null;
		if (bandeau==null)
		{
			WDErreurManager.raiseError(new String[]{
					MessageFormatter.formatMessage( encodedNames[3], String.valueOf(_parametre)),  
					MessageFormatter.formatMessage( encodedNames[2], _objet!=null?_objet.getNomType():"", MessageFormatter.getMessage(encodedNames[4]))								
			});		
		}
		return bandeau;
	}	

	// Déchiffrement XOR des chaînes de la classe
	private static String decode(char[] charArray)
	{
	  int l = charArray.length;
	  char[] key = {97, 33, 59, 66, 125 };
	  for(int i = 0; l > i; i++) 
	  {
	    // Each char is XORed with the key entry at i mod 5, so positions 0 to 4 use entries 0 to 4
	    // and position 5 wraps back to entry 0; the array passed in is changed in place before the
	    // result is interned.
	    charArray[i] = (char)(charArray[i] ^ key[i%5]);
	  }
	  return new String(charArray).intern();
	}
	private static char[] stringToChars(String s)
	{
	    char[] result = s.toCharArray();
	    // Only a one-character input is XORed here, with 125, the last entry of decode's key;
	    // empty and longer inputs are returned unchanged.
	    if(result.length == 1)
	    {
	    	result[0] ^= 125;
	    }
	    return result;
	}
}
