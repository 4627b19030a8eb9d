/*
 * Request body backed by an in-memory byte array plus an optional part name. The array is kept as
 * given, so changes to it before writing change what is sent.
 */
package fr.pcsoft.wdjava.net.http;

import java.io.IOException;
import java.io.OutputStream;

public class ByteArrayContent extends AbstractContent {

	private static final String[] messages={
		decrypt( toChars("")),
		decrypt( toChars("")),
		decrypt( toChars(""))
	};

	private final byte[] data;
	private final String name;
	final HttpRequestCore requestCore;

	public ByteArrayContent(HttpRequestCore requestCore,final byte[] contentData, final String contentName) {
		// Uses a fixed default MIME type taken from the message table.
		this(requestCore,contentData, messages[0], contentName);
	}

	@Override
	public String getDefaultMimeType() {
		return messages[2];
	}

	

	public ByteArrayContent(HttpRequestCore requestCore,final byte[] contentData, final String mimeType,
		final String contentName) {
		super(mimeType);
		this.requestCore=requestCore;
		// This check runs after super(mimeType), so a null MIME type is rejected before a null
		// array.
		if (contentData == null) {
			throw new IllegalArgumentException(messages[1]);
		}
		data = contentData;
		name = contentName;
	}

	@Override
	public long getLength() {
		return data.length;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		outstream.write(data);
	}

	@Override
	public String getCharsetName() {
		// Raw bytes carry no charset, so none is reported.
		return (null);
	}

	@Override
	public String getName() {
		return name;
	}

	private static String decrypt(char[] chars) {int len=chars.length;for (int i=0;len>i;i++) {	chars[i]=(char)(chars[i]^(i%5==0?19:(i%5==1?17:(i%5==2?50:(i%5==3?6:14)))));}return new String(chars).intern();}
	private static char[] toChars(String text) {char[]chars=text.toCharArray();if (chars.length==1) {chars[0]=(char)(chars[0]^14);}return chars;}

}
