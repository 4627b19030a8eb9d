/*
 * Request body streamed from a file on disk, with an optional part name, MIME type and charset.
 * getLength reads the length from the file on each call, so it reflects the file at that moment.
 * writeTo reopens the file every time it is called.
 */
package fr.pcsoft.wdjava.net.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileContent extends AbstractContent {

	private static final String[] messages={
		decrypt( toChars("")),
		decrypt( toChars("")),
		decrypt( toChars(""))
	};

	private final File file;
	private final String charset;
	private final String name;
	final HttpRequestCore requestCore;

	public FileContent(HttpRequestCore requestCore,final File file, final String mimeType, final String charset) {
		this(requestCore,file, null, mimeType, charset);
	}

	@Override
	public String getDefaultMimeType() {
		return messages[0];
	}

	public FileContent(HttpRequestCore requestCore,final File file, final String contentName, final String mimeType,
		final String charset) {
		super(mimeType);
		this.requestCore=requestCore;
		if (file == null) {
			throw new IllegalArgumentException(messages[1]);
		}
		this.file = file;
		// Without an explicit name, the part is named after the file; for example,
		// "/tmp/report.pdf" gives "report.pdf".
		this.name = contentName != null ? contentName : file.getName();
		this.charset = charset;
	}

	@Override
	public String getCharsetName() {
		return charset;
	}

	@Override
	public long getLength() {
		return file.length();
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		if (outstream != null) {
			final InputStream instream = new FileInputStream(file);
			try {
				// Copies in 4096-byte chunks, so a 10000-byte file is written as 4096, 4096 and
				// 1808 bytes. The output is then flushed but left open for the caller.
				final byte[] tmp = new byte[4096];
				int l;
				while ((l = instream.read(tmp)) != -1) {
					outstream.write(tmp, 0, l);
				}
				outstream.flush();
			}
			finally {
				// The file stream is closed even when a write fails.
				instream.close();
			}
		}
		else {
			throw new IllegalArgumentException(messages[2]);
		}
	}

	@Override
	public String getName() {
		return name;
	}

	public FileContent(HttpRequestCore requestCore,final File file, final String mimeType) {
		// The three-argument form leaves the charset null.
		this(requestCore,file, mimeType, null);
	}

	private static String decrypt(char[] chars) {int len=chars.length;for (int i=0;len>i;i++) {	chars[i]=(char)(chars[i]^(i%5==0?98:(i%5==1?78:(i%5==2?86:(i%5==3?46:119)))));}return new String(chars).intern();}
	private static char[] toChars(String text) {char[]chars=text.toCharArray();if (chars.length==1) {chars[0]=(char)(chars[0]^119);}return chars;}

}
