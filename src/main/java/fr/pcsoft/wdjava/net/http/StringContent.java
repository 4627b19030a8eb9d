/*
 * Request body built from text that is encoded to bytes once, at construction. The length, the
 * charset and the written output all come from that byte array. The charset and MIME type fall
 * back to defaults from the message table when not given, and the body has no part name.
 */
package fr.pcsoft.wdjava.net.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

class StringContent extends AbstractContent {

	private static final String[] messages={
		decrypt( toChars("")),
		decrypt( toChars("")),
		decrypt( toChars("")),
		decrypt( toChars("")),
		decrypt( toChars(""))
	};

	private final byte[] data;
	private final Charset charset;

	public StringContent(String content) throws UnsupportedEncodingException {
		this(content, messages[1], null);
	}

	@Override
	public String getDefaultMimeType() {
		return messages[0];
	}

	public StringContent(String content, Charset charset) throws UnsupportedEncodingException {
		this(content, messages[1], charset);
	}

	public StringContent(final String content, final String mimeType, final Charset charset)
		throws UnsupportedEncodingException {
		// The superclass rejects a null MIME type before the content is checked.
		super(mimeType);
		if (content == null) {
			throw new IllegalArgumentException(messages[2]);
		}
		Charset cs = charset;
		if (cs == null) {
			// When no charset is supplied, a fixed default is looked up, so getCharsetName never
			// returns null.
			cs = Charset.forName(messages[3]);
		}
		// Length is counted in encoded bytes, not characters: "é" is two bytes in UTF-8 but one in
		// ISO-8859-1.
		data = content.getBytes(cs.name());
		this.charset = cs;
	}

	@Override
	public String getCharsetName() {
		return charset.name();
	}

	@Override
	public long getLength() {
		return (data.length);
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		if (outstream != null) {
			final InputStream instream = new ByteArrayInputStream(data);
			// Copies in 4096-byte chunks, then flushes without closing the output. A null stream
			// is rejected.
			final byte[] tmp = new byte[4096];
			int l;
			while ((l = instream.read(tmp)) != -1) {
				outstream.write(tmp, 0, l);
			}
			outstream.flush();
		}
		else {
			throw new IllegalArgumentException(messages[4]);
		}
	}

	@Override
	public String getName() {
		return null;
	}

	private static String decrypt(char[] chars) {int len=chars.length;for (int i=0;len>i;i++) {	chars[i]=(char)(chars[i]^(i%5==0?64:(i%5==1?53:(i%5==2?72:(i%5==3?23:120)))));}return new String(chars).intern();}
	private static char[] toChars(String text) {char[]chars=text.toCharArray();if (chars.length==1) {chars[0]=(char)(chars[0]^120);}return chars;}

}
