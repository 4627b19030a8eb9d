/*
 * Reads and writes plain text on the system clipboard through the runtime's Context. Every public
 * method is synchronized on the class, so calls from several threads run one at a time.
 */
package fr.pcsoft.wdjava.core.utils;

import android.text.ClipboardManager;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;

public class ClipboardUtils {

    private static final String SERVICE_NAME = decode(toChars(""));

    /**
     * Returns "" rather than null when the clipboard holds no text.
     */
    public final synchronized static String getText() {
        final ClipboardManager clipboard = getManager();
        if (clipboard.hasText()) {
            return clipboard.getText().toString();
        }
        return "";
    }

    private static final ClipboardManager getManager() {
        // the service's name is hidden: the clipboard service is found by its type
        return ApplicationRuntime2.getInstance().getContext().getSystemService(android.content.ClipboardManager.class);
    }

    /**
     * Writes the string form of value.getValeur() and returns true on every path that does not
     * throw.
     */
    public final synchronized static boolean setText2(WDObjet value) {
        getManager().setText(value.getValeur().getString());
        return true;
    }

    /**
     * Returns 1 when text is present and -1 otherwise; 0 is never returned.
     */
    public synchronized static int getTextState() {
        if (getManager().hasText()) {
            return 1;
        }
        return -1;
    }

    // Decodes the obfuscated string constants
    private static String decode(char[] chars) {
        // Each char is XORed with a key chosen by its position modulo 5, and the result is
        // interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 73;
        }
        return chars;
    }
}
