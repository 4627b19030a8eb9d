/*
 * Immutable name and value pair that toString renders as the name, a fixed separator, then the
 * value.
 */
package fr.pcsoft.wdjava.net.http;

class NameValuePair {
	private static final String separator = decrypt( toChars(""));
	private final String name;
	private final String value;

	@Override
	public String toString() {
		// String concatenation turns a null name or value into the text "null" rather than
		// failing.
		return name + separator + value;
	} 

	NameValuePair(final String name, final String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return this.name;
	}

	public String getValue() {
		return this.value;
	}

	private static String decrypt(char[] chars) {int len=chars.length;for (int i=0;len>i;i++) {	chars[i]=(char)(chars[i]^(i%5==0?127:(i%5==1?44:(i%5==2?85:(i%5==3?37:60)))));}return new String(chars).intern();}
	private static char[] toChars(String text) {char[]chars=text.toCharArray();if (chars.length==1) {chars[0]=(char)(chars[0]^60);}return chars;}

}
