/*
 * Each public method opens a WDContexte named by one entry of the strings table, hands its
 * arguments to the matching WDAssert check, and closes the context in a finally block. The short
 * overloads add no logic of their own: they fill the missing message and extra strings with null
 * and call the full varargs form. dbgActiveAssertion(boolean) swaps the global assertion switch
 * and returns its previous state. dbgSurErreur stores a callback in WDAssert for failures.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.debug.WDAssert;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Cette classe permet la déclaration des méthodes d'accès de 
 * l'environnement au niveau des fonctions liées à la mise au point.
 */
public class WDAPIAssert {

	public final static void dbgVerifieVrai( WDObjet woCondition )
	{
		// Passing (String)null as the varargs argument creates an array holding one null element,
		// not a null array. WDAssert therefore receives a one-element strings array, and every
		// overload below that forwards (String)null does the same.
		dbgVerifieVrai(woCondition, null, (String)null);
	}
	
	public final static void dbgErreur( String ...strings )
	{
		// The field is written as WDAPIAssert.strings because the varargs parameter, also named
		// strings, hides it here. An unqualified strings[2] would index the caller's message parts
		// instead.
		WDContexte contexte = WDContexteManager.openContexte(WDAPIAssert.strings[2]);
		try {
			WDAssert.onAssertFailed(StringUtils.concat(strings));
		} finally {
			// close sits in finally so the context opened above is released even when the failure
			// handling inside WDAssert throws.
			contexte.close();
		}
	}
	public final static void dbgSurErreur(WDCallback2 callback)
	{
		// No parameter hides the field in this method, so the unqualified strings refers to the
		// class table.
		WDContexte contexte = WDContexteManager.openContexte(strings[0]);
		try {
			WDAssert.setAssertionFailedCallback(callback);
		} finally {
			contexte.close();
		}
	}
	public final static void dbgVerifieEgalite( WDObjet woAttendu, WDObjet woTest, String sMessage,String ...strings )
	{
		WDContexte contexte = WDContexteManager.openContexte(WDAPIAssert.strings[1]);
		try {
			WDAssert.checkEgality(woAttendu,woTest,sMessage,strings);
		} finally {
			contexte.close();
		}
	}

	public final static void dbgVerifieDifference( WDObjet woAttendu, WDObjet woTest)
	{
		dbgVerifieDifference(woAttendu,woTest, null, (String)null);
	}

	public final static void dbgVerifieDifference( WDObjet woAttendu, WDObjet woTest, String sMessage,String ...strings )
	{
		WDContexte contexte = WDContexteManager.openContexte(WDAPIAssert.strings[5]);
		try {
			WDAssert.checkDifference(woAttendu,woTest,sMessage,strings);
		} finally {
			contexte.close();
		}
	}
	
	public final static void dbgVerifieEgalite( WDObjet woAttendu, WDObjet woTest, String sMessage )
	{
		dbgVerifieEgalite(woAttendu, woTest, sMessage, (String)null);
	}
	
	public final static void dbgVerifieFaux( WDObjet woCondition, String sMessage,String ...strings)
	{
		WDContexte contexte = WDContexteManager.openContexte(WDAPIAssert.strings[3]);
		try {
			WDAssert.checkFalse(woCondition,sMessage,strings);
		} finally {
			contexte.close();
		}
	}
	public final static void dbgVerifieFaux( WDObjet woCondition )
	{
		dbgVerifieFaux(woCondition, null, (String)null);
	}

	public final static void dbgVerifieVrai( WDObjet woCondition, String sMessage )
	{
		dbgVerifieVrai(woCondition, sMessage, (String)null);
	}
	
	public final static void dbgVerifieVrai( WDObjet woCondition, String sMessage,String ...strings)
	{
		WDContexte contexte = WDContexteManager.openContexte(WDAPIAssert.strings[4]);
		try {
			WDAssert.checkTrue(woCondition,sMessage,strings);
		} finally {
			contexte.close();
		}
	}
	
	public final static void dbgVerifieNonNull( WDObjet wdObjet )
	{
		dbgVerifieNonNull(wdObjet, null, (String)null);
	}

	public final static void dbgVerifieNonNull( WDObjet wdObjet, String sMessage )
	{
		dbgVerifieNonNull(wdObjet, sMessage, (String)null);
	}

	public final static void dbgVerifieNonNull( WDObjet wdObjet, String sMessage,String ...strings)
	{
		WDContexte contexte = WDContexteManager.openContexte(WDAPIAssert.strings[8]);
		try {
			WDAssert.checkNotNull(wdObjet, sMessage, strings);
		} finally {
			contexte.close();
		}
	}
	
	public final static void dbgVerifieNull( WDObjet wdObjet )
	{
		dbgVerifieNull(wdObjet, null, (String)null);
	}

	public final static void dbgVerifieNull( WDObjet wdObjet, String sMessage )
	{
		dbgVerifieNull(wdObjet, sMessage, (String)null);
	}
	
	public final static void dbgVerifieNull( WDObjet wdObjet, String sMessage,String ...strings)
	{
		WDContexte contexte = WDContexteManager.openContexte(WDAPIAssert.strings[9]);
		try {
			WDAssert.checkNull(wdObjet, sMessage, strings);
		} finally {
			contexte.close();
		}
	}
	
	public final static void dbgVerifieDifference( WDObjet woAttendu, WDObjet woTest, String sMessage )
	{
		dbgVerifieDifference(woAttendu, woTest, sMessage, (String)null);
	}

	public final static void dbgVerifieEgalite( WDObjet woAttendu, WDObjet woTest)
	{
		dbgVerifieEgalite(woAttendu, woTest, null, (String)null);
	}

	public final static void dbgVerifieFaux( WDObjet woCondition, String sMessage )
	{
		dbgVerifieFaux(woCondition, sMessage, (String)null);
	}
	
	/**
	 * Permet de vérifier l'assertion
	 *
	 * @param bIsOk Résultat du test de validité de l'assertion
	 * @param sMessage Message expliquant l'échec de l'assertion
	 */
	public static void dbgAssertion(boolean bIsOk , String sMessage)
	{
		// The parameters here are bIsOk and sMessage, so the bare name strings reaches the class
		// table.
		WDContexte contexte = WDContexteManager.openContexte(strings[7]);
		try {
			WDAssert.checkCondition( bIsOk, sMessage );
		} finally {
			contexte.close();
		}		
	}

    public static WDBooleen dbgActiveAssertion(boolean bNouvelEtat)
    {
        WDContexte contexte = WDContexteManager.openContexte(strings[6]);
        try {
            // The old state is read before the new one is written so the caller gets it back. For
            // example, if assertions are active and the call passes false, it returns true and
            // leaves assertions off.
            boolean bIsAssertOn = WDAssert.isAssertionActive();
            WDAssert.setAssertionActive(bNouvelEtat);
            return new WDBooleen(bIsAssertOn);
        } finally {
            contexte.close();
        }   
    }

    public static WDBooleen dbgActiveAssertion()
    {
        // Unlike the setter overload, this read opens no context.
        return new WDBooleen(WDAssert.isAssertionActive());      
    }

	/**
	 * Vérifie une assertion.
	 */
	public static void dbgAssertion(boolean bIsOk )
	{
		// An empty message is passed here, not null, whereas the other short overloads forward
		// null.
		dbgAssertion(bIsOk,"");
	}
	
	// Décode une chaîne chiffrée par XOR
	private final static String decodeChars(final char cars[]) {
		// The loop walks the array from the last index down to 0 and XORs each char in place with
		// a key picked by index mod 5. Index 7 gives 7%5=2 and key 111, and index 4 falls to the
		// default key 4. The array passed in is modified.
		for(int i=cars.length;--i>=0;) {
			switch(i%5) {
				case 0:cars[i]=(char)(cars[i]^27);break;
				case 1:cars[i]=(char)(cars[i]^94);break;
				case 2:cars[i]=(char)(cars[i]^111);break;
				case 3:cars[i]=(char)(cars[i]^85);break;
				default:cars[i]=(char)(cars[i]^4);break;
			}
		}
		// intern makes equal decoded results share one String instance.
		return new String(cars).intern();
	}

	private final static char[] toChars(String plain)
	{
		char cars[] = plain.toCharArray();
		// Only a one-character input is XORed with 4 here. decodeChars then applies its index-0
		// key 27 to the same char, so that char ends up XORed with both.
		if (cars.length==1) 
			cars[0] ^= 4;
		return cars;
	}
	
	/**
	 * The table is built once during class initialization, by running each literal through toChars
	 * and then decodeChars. Indices 0 to 9 are each used by exactly one method as its context
	 * name.
	 */
	private final static String strings[] = {
		decodeChars(toChars("")),
		decodeChars(toChars("")),
		decodeChars(toChars("")),
		decodeChars(toChars("")),
		decodeChars(toChars("")),
		decodeChars(toChars("")),
		decodeChars(toChars("")),
		decodeChars(toChars("")),
		decodeChars(toChars("")),
		decodeChars(toChars("")),
	};
}
