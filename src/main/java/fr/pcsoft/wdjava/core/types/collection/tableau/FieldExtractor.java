/*
 * Reads one reflected field from each source object and returns it as the extracted value, as one
 * ValueExtractor strategy.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.lang.reflect.Field;

class FieldExtractor implements ValueExtractor {
    /**
     * Tag for debug logging, built once at class load by toChars and then decode.
     */
    private static final String debugTag = decode(toChars(""));
    final TableauBase tableau;
    final Field membreFinal;



  @Override
  public WDObjet extract(WDObjet src) {
    try {
      return (WDObjet) membreFinal.get(src);
    } catch (IllegalAccessException e) {
      DebugLog.logException(debugTag,e);
    }
      return null;
  }

  FieldExtractor(TableauBase tab, Field m) {
        this.tableau=tab;
        this.membreFinal=m;
    }

    /**
     * A one-character input has that character XORed with 'O' before decode runs; longer inputs
     * pass through unchanged.
     */
    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        int l = cs.length;
        if (l == 1)
            cs[0] ^= 'O';
        return cs;
    }

    // Décodage XOR des chaînes embarquées
    private static String decode(char[] cs) {
        int l = cs.length;
        // Each character is XORed with one of five keys chosen by its position modulo 5, and the
        // resulting string is interned.
        for (int i = 0; l > i; i++) {
            char cChar0 = cs[i];
            int ord;
            switch (i % 5) {
                case 1:
                    ord = 'B';
                    break;
                case 2:
                    ord = 67;
                    break;
                case 3:
                    ord = 47;
                    break;
                case 0:
                    ord = 'y';
                    break;
                default:
                    ord = 79;
            }
            cs[i] = (char) (cChar0 ^ ord);
        }
        return new String(cs).intern();
    }
}
