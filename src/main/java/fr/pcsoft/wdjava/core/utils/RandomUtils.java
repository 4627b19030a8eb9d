/*
 * Produces identifiers and pseudo-random numbers from one shared static Random, whose seeding and
 * draws are synchronized on the class so they do not interleave.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.SecureKeyFactory;

import java.util.Random;
import java.util.UUID;

public class RandomUtils {
    public static final int FORMAT_PLAIN = 0;
    public static final int FORMAT_BRACED = 1;
    public static final int FORMAT_SESSION =2;

    private final static String[] strings;
    static {
        strings = new String[]
        {
                decodeChars(toChars(""))
                ,
                decodeChars(toChars(""))
        };
    }

    public static Random random = new Random();
    public static final String newGuid(int format)
    {
        // Format 2 uses a SecureKeyFactory key; otherwise a random UUID is returned plain for
        // format 0 and wrapped in braces for any other value.
        if(format==2) {
            return SecureKeyFactory.generateKey().toString();
        }else{
            String s = UUID.randomUUID().toString();
            if (format == 0) return StringUtils.replace(s, "", "");
            return '{' + s + '}';
        }
    }

    public static final synchronized int nextRandomInt(int minimum, int maximum)
    {
        // Lowering Integer.MAX_VALUE by one keeps the span plus one from overflowing when minimum
        // is 0.
        if(maximum == Integer.MAX_VALUE) maximum--;
        if(minimum > maximum)
            WDErreurManager.raiseError(MessageFormatter.getMessage( strings[1], MessageFormatter.getMessage( strings[0])  ));
        // Both bounds are inclusive: minimum 3 and maximum 7 give nextInt(5), which returns 0 to 4
        // and is shifted to 3 to 7.
        int i = Math.abs(maximum - minimum) + 1;
        return random.nextInt(i) + minimum;
    }

    public static final synchronized void setSeed(int seed)
    {
        // Seed -1 reseeds from the current time; any other value gives a repeatable sequence.
        if(seed == -1) random.setSeed( System.currentTimeMillis() );
        else random.setSeed(seed);
    }

    public static final synchronized double nextRandomDouble()
    {
        return random.nextDouble();
    }

    /**
     * Reverses a per-position XOR with five repeating key values and interns the result.
     */
    private static String decodeChars(final char[] cs) {
        final int cslength = cs.length;
        for (int cscou = 0; cslength > cscou; ++cscou) {
            cs[cscou] ^= (char) ((cscou % 5) == 0 ? 14 : ((cscou % 5) == 1 ? 19 : ((cscou % 5) == 2 ? 28 : ((cscou % 5) == 3 ? 79 : 71))));
        }
        return ( new String( cs ) ).intern();
    }

    private static char[] toChars(final String s) {
        final char[] cs = s.toCharArray();
        if(cs.length == 1) cs[0]^=0x47;
        return cs;
    }

    public static final String generateId(int format)
    {
        return newGuid(format);
    }
}
