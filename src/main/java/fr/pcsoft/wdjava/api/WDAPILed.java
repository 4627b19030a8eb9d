/*
 * Static entry points that switch a notification LED on or off through LedNotifier, each inside a
 * simple WDContexte named from lookupStrings and released in a finally block. The ledAllume
 * overloads default the delay to 3000 and the lock flag to false. The delay object is turned into
 * a millisecond integer before the call.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.TimeUnit2;
import fr.pcsoft.wdjava.notification.LedNotifier;

public class WDAPILed {

    /**
     * Index 0 names the switch-off context and index 1 the switch-on context.
     */
    private static final String[] lookupStrings = {decodeString(decodeChars("")),
            decodeString(decodeChars("")),
    };

    public static void ledEteint() {
        WDContexte contexte = WDContexteManager.openSimpleContexte(lookupStrings[0], false);
        try {
            LedNotifier.switchOff();
        } finally {
            contexte.release();
        }
    }

    public static void ledAllume( int id ) {
        // The default delay 3000 becomes 3000 milliseconds once converted with
        // TimeUnit2.MILLISECOND.
        ledAllume( id, new WDEntier4(3000) );
    }

    public static void ledAllume( int id, WDObjet delai ) {
        ledAllume( id, delai, false );
    }

    public static void ledAllume( int id, WDObjet delai, boolean bVerrouille ) {
        WDContexte contexte = WDContexteManager.openSimpleContexte(lookupStrings[1], false);
        try {
            // toIntWithUnit reads the delay in milliseconds, so a bare WDEntier4 value is taken as
            // a count of milliseconds.
            LedNotifier.switchOn( id, ValueConverter.toIntWithUnit(delai, TimeUnit2.MILLISECOND),bVerrouille);
        } finally {
            contexte.release();
        }
    }

    /**
     * Décode une chaîne chiffrée
     */
    private static String decodeString(char[] chars ) {
        int n = chars.length;
        for( int i = 0; ; i++ ) {
            if( n <= i ) {
                return new String( chars ).intern();
            }
            // Same in-place XOR pass as the other API classes, with its own five-key cycle chosen
            // by i % 5.
            chars[i] = (char) ( chars[i] ^ ((i % 5) == 0 ? '>' : ((i % 5) == 1 ? '^' : ((i % 5) == 2 ? '\n' : ((i % 5) == 3 ? 0x04 : ':')))));
        }
    }

    /**
     * Convertit une chaîne en tableau de caractères
     */
    private static char[] decodeChars( String s ) {
        char[] c = s.toCharArray();
        // Only a one-character string is XORed with 0x3a here; longer strings are returned as they
        // are.
        if( c.length == 1 ) {
            c[ 0 ] = (char) ( c[ 0 ] ^ 0x3a );
        }
        return c;
    }

}
