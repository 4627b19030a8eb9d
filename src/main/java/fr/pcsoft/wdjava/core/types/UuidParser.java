/*
 * Turns text into a UUID, accepting three layouts that are each tested against their own
 * precompiled pattern. Text matching the first gets four dashes inserted, text matching the second
 * is used as it is, and text matching the third loses its first and last characters. The result
 * then goes to UUID.fromString; any other text raises an error through WDErreurManager and returns
 * null.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.util.UUID;
import java.util.regex.Pattern;

public final class UuidParser {
   private static final String errorMessage = decode(toChars(""));
   private final static Pattern compactPattern = Pattern.compile(decode(toChars("")));
   private final static Pattern standardPattern = Pattern.compile(decode(toChars("")));
   private final static Pattern wrappedPattern = Pattern.compile(decode(toChars("")));

public static UUID parse(String uuid) {

// Example: 0123456789abcdef0123456789abcdef becomes 01234567-89ab-cdef-0123-456789abcdef.
if (compactPattern.matcher(uuid).matches()) {
   // dashes of the 8-4-4-4-12 layout, each insert shifting the following positions by one
   uuid = new StringBuilder(uuid).insert(8, '-').insert(13, '-').insert(18, '-').insert(23, '-').toString();
} else if ( !standardPattern.matcher(uuid).matches() ) {
   if (wrappedPattern.matcher(uuid).matches()) {
      // Removes one character from each end, so a 38-character text becomes 36 characters.
      uuid = uuid.substring(1, uuid.length() - 1);
   } else {
      WDErreurManager.raiseError(MessageFormatter.format(
         errorMessage, 
         new String[0]));
      // Reached only if raiseError returns, so callers must handle a null result.
      return null;
   }
}
// UUID.fromString reads five dash-separated hex groups and throws IllegalArgumentException when
// the text cannot be read that way.
return UUID.fromString(uuid);
}



private static char[] toChars(String str) {
char[] characters = str.toCharArray();
// Only a one-character array is changed, by XOR with a fixed character.
if (characters.length==1)
   characters[0] ^= 'E';
return characters;
}

// XOR-decodes a string constant with a five-value key
private static String decode(char[] characters) {
int length = characters.length;
for ( int i = 0 ; length > i ; i++ ) {
   char c = characters[i];
   int key;
   switch ( i % 5 ) {
      case 0: key = 51; break;
      case 1: key = 98; break;
      case 2: key = 101; break;
      case 3: key = 84; break;
      default: key = 69; break;
   }
   characters[i] = (char) (c ^ key);
}
// Interning returns the pooled instance of the decoded text.
return new String( characters ).intern();
}
}
