/*
 * Holds shared string constants and one Charset for the HTTP package, and the private constructor
 * blocks instances. Charset.forName runs during class initialization, so an unsupported name there
 * makes the first use of any constant fail.
 */
package fr.pcsoft.wdjava.net.http;

import java.nio.charset.Charset;

final class HttpConstants {
	
	public static final String FIRST_VALUE = decrypt( toChars(""));
	public static final String SECOND_VALUE = decrypt( toChars(""));
	public static final String THIRD_VALUE = decrypt( toChars(""));
	public static final String FOURTH_VALUE = decrypt( toChars(""));
	public static final String FIFTH_VALUE = decrypt( toChars(""));
	public static final Charset CHARSET=Charset.forName(decrypt( toChars("")));

	private HttpConstants() {
	}
	
	private static String decrypt(char[] chars) {int len=chars.length;for (int i=0;len>i;i++) {	chars[i]=(char)(chars[i]^(i%5==0?79:(i%5==1?52:(i%5==2?21:(i%5==3?84:20)))));}return new String(chars).intern();}
	private static char[] toChars(String text) {char[]chars=text.toCharArray();if (chars.length==1) {chars[0]=(char)(chars[0]^20);}return chars;}
	
}
