/*
 * Base for request bodies that keeps a MIME type string and splits it once, at construction, into
 * type and subtype. Subclasses supply the bytes, the length and the charset.
 */
package fr.pcsoft.wdjava.net.http;

abstract class AbstractContent implements WritableContent {
	private static final String nullMessage = decrypt( toChars(""));
	private final String mimeType;
	private final String type;
	private final String subtype;

	public AbstractContent(final String mimeType) {
		if (mimeType == null) {
			throw new IllegalArgumentException(nullMessage);
		}
		this.mimeType = mimeType;
		// Splits at the first slash only, so "text/plain" gives "text" and "plain", "a/b/c" gives
		// "a" and "b/c", and "text" gives type "text" with a null subtype.
		int i = mimeType.indexOf('/');
		if (i != -1) {
			type = mimeType.substring(0, i);
			subtype = mimeType.substring(i + 1);
		}
		else {
			type = mimeType;
			subtype = null;
		}
	}

	@Override
	public String getMimeType() {
		return (mimeType);
	}

	@Override
	public String getType() {
		return (type);
	}

	@Override
	public String getSubtype() {
		return (subtype);
	}

	private static String decrypt(char[] chars) {int len=chars.length;for (int i=0;len>i;i++) {	chars[i]=(char)(chars[i]^(i%5==0?58:(i%5==1?17:(i%5==2?4:(i%5==3?38:20)))));}return new String(chars).intern();}
	private static char[] toChars(String text) {char[]chars=text.toCharArray();if (chars.length==1) {chars[0]=(char)(chars[0]^20);}return chars;}

}
