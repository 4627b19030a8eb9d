/*
 * Holds a 32-byte key value. Keys are ordered and compared byte by byte, hashed by content and
 * printed as lowercase hex. fromString parses hex text and rejects any result that is not exactly
 * 32 bytes, while the constructors normalize bad input to zero bytes instead of failing. getBytes
 * hands out a copy of the bytes.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.utils.HexCodec;

import java.util.Arrays;

public final class SecureKey implements Comparable<SecureKey> {
   private static final String errorMessage = decode(toChars(""));
   private byte[] bytes;

SecureKey(byte[] entropy) {
// A null array or one of any other length gives an all-zero 32-byte key instead of an error.
if (entropy==null || entropy.length!=32) {
   bytes = new byte[32];
}
else {
   // The given array is stored as it is, without making a copy.
   bytes = entropy;
}
}

@Override
public String toString() {
return HexCodec.formatHexBytes(bytes, 0, 1536).toLowerCase();
}



@Override
public int compareTo(SecureKey other) {
return WDChaine.compareBytes(bytes, other.bytes, false);
}

@Override
public boolean equals(Object o) {
// Requires the exact class and a zero byte comparison, so equality agrees with compareTo.
return o != null && o.getClass() == SecureKey.class ? 0 == WDChaine.compareBytes(bytes, ((SecureKey)o).bytes, false) : false;
}

@Override
public int hashCode() {
// Hashes the byte contents, so two keys holding the same 32 bytes get the same hash.
return Arrays.hashCode(bytes);
}

public static SecureKey fromString(String str) {
byte[] rawBytes = HexCodec.parseHexBytes(str, 0, 512);
// Exactly 32 bytes are required, which in hex is 64 digits. Any other length throws
// IllegalArgumentException.
if (rawBytes.length!=32) {
   throw new IllegalArgumentException(errorMessage);
}
return new SecureKey(rawBytes);
}



private static char[] toChars(String str) {
char[] characters = str.toCharArray();
// Only a one-character array is changed, by XOR with a fixed character; arrays of any other length
// pass through unchanged.
if (characters.length==1)
   characters[0] ^= 's';
return characters;
}

// XOR-decodes a string constant with a five-value key
private static String decode(char[] characters) {
int length = characters.length;
for ( int i = 0 ; length > i ; i++ ) {
   char c = characters[i];
   int key;
   switch ( i % 5 ) {
      case 0: key = 95; break;
      case 1: key = 60; break;
      case 2: key = 61; break;
      case 3: key = 79; break;
      default: key = 115; break;
   }
   characters[i] = (char) (c ^ key);
}
// Interning returns the pooled instance, so equal decoded texts share a single String object.
return new String( characters ).intern();
}

/** A key from its two halves of 16 bytes (a missing half is zero). */
SecureKey(byte[] high, byte[] low) {
// Both halves start at zero. A 10-byte high half fills bytes 0 to 9 and leaves bytes 10 to 15 at
// zero, and anything past 16 bytes is ignored.
bytes = new byte[32];
if (high != null) {
   System.arraycopy(high, 0, bytes, 0, Math.min(16, high.length));
}
if (low != null) {
   System.arraycopy(low, 0, bytes, 16, Math.min(16, low.length));
}
}

/** The 32 bytes of the key. */
public byte[] getBytes() {
// Returning a clone keeps callers from changing the key's own bytes.
return bytes.clone();
}
}
