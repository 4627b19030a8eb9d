/*
 * Holds string and boolean constants that the static initializer fills once, when the class loads,
 * by passing each literal through toCharBuffer and then decode. defaultCode and defaultText are
 * plain compile-time constants and skip that step.
 */
package app.config;

public final class ConfigValues {

    public static final String primaryText;

    public static final String secondaryText;

    public static final String tertiaryText;
    @Deprecated
    public static final String legacyText;
    public static final int defaultCode = 1;

    public static final boolean enabledFlag;

    static {
        // Each final field must be assigned exactly once in this block, or the class does not
        // compile.
        legacyText = decode(toCharBuffer(""));
        primaryText = decode(toCharBuffer(""));
        secondaryText = decode(toCharBuffer(""));
        tertiaryText = decode(toCharBuffer(""));
        // Boolean.parseBoolean yields true only for the text "true" in any letter case, so any
        // other result leaves enabledFlag false.
        enabledFlag = Boolean.parseBoolean(decode(toCharBuffer("")));
    }

    private static char[] toCharBuffer(String value) {
        char[] buffer = value.toCharArray();

        // Only a one-character input is changed here, by XOR with 8. Longer inputs are returned
        // with their characters unchanged.
        if (buffer.length == 1) {
            int idx = 0;
            char marker = buffer[0];
            buffer[idx] = (char) (marker ^ 8);
        }

        return buffer;
    }

    // XOR with a five-value rotating key
    private static String decode(char[] buffer) {
        int len = buffer.length;

        for (int i = 0; i < len; i++) {
            char character = buffer[i];
            // The mask depends on the position: for i = 6, 6 % 5 = 1, so the mask is 49; positions
            // 4, 9 and 14 fall to the default mask 8.
            int keyIndex = i % 5;

            int mask = 8;
            switch (keyIndex) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 120;
                    break;
                case 3:
                    mask = 19;
                    break;
                default:
                    mask = 8;
            }

            buffer[i] = (char) (character ^ mask);
        }

        // The XOR overwrites the array from toCharBuffer in place. Interning returns the pooled
        // instance of the resulting text.
        return new String(buffer).intern();
    }

    public static final String defaultText = "";

}
