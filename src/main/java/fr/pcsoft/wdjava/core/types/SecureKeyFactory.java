/*
 * Creates SecureKey values. generateKey fills 32 bytes from one shared SecureRandom. parseKey
 * accepts only text matching a precompiled pattern, passes it to SecureKey.fromString, and
 * otherwise reports an error through WDErreurManager and returns null.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.security.SecureRandom;
import java.util.regex.Pattern;

public final class SecureKeyFactory {
   /**
    * A single generator is created when the class loads and reused by every generateKey call.
    */
   private static final SecureRandom secureRandom = new SecureRandom();
   private static final String errorMessage = decode(toChars(""));
   private final static Pattern pattern = Pattern.compile(decode(toChars("")));

public static SecureKey generateKey() {
byte[] newBytes = new byte[32];
// Each call draws 32 fresh random bytes, so the key always has the exact length SecureKey
// requires.
secureRandom.nextBytes(newBytes);
return new SecureKey(newBytes);
}

public static SecureKey parseKey(String hexString) {
// The pattern is checked before parsing, so malformed text goes to the error path instead of
// reaching fromString; a null argument throws NullPointerException from the matcher.
if (pattern.matcher(hexString).matches())
   return SecureKey.fromString(hexString);
else {
   WDErreurManager.raiseError(MessageFormatter.format(
      errorMessage, 
      new String[0]));
   // Reached only if raiseError returns, so callers must handle a null key.
   return null;
}
}



private static char[] toChars(String str) {
char[] characters = str.toCharArray();
// Only a one-character array is changed, by XOR with a fixed character; arrays of other lengths
// are returned as they are.
if (characters.length==1)
   characters[0] ^= '8';
return characters;
}

// XOR-decodes a string constant with a five-value key
private static String decode(char[] characters) {
int length = characters.length;
for ( int i = 0 ; length > i ; i++ ) {
   char c = characters[i];
   int key;
   switch ( i % 5 ) {
      case 0: key = 55; break;
      case 1: key = 6; break;
      case 2: key = 26; break;
      case 3: key = 85; break;
      default: key = 56; break;
   }
   characters[i] = (char) (c ^ key);
}
// Interning returns the pooled instance of the decoded text.
return new String( characters ).intern();
}
}
