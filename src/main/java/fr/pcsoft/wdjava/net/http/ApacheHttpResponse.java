/*
 * Adapts an Apache HttpClient response to HttpResponseInfo, reading the status, headers and entity
 * from the wrapped response. close drains the entity and drops the response. After that, the
 * getters that check for null return empty text or a null stream.
 */
package fr.pcsoft.wdjava.net.http;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

final class ApacheHttpResponse implements HttpResponseInfo {
	private static final String[] headerSeparators = {
		decrypt( toChars("")),
		decrypt( toChars(""))
	};

	private HttpResponse response = null;

	@Override
	public String getRawHeaders() {
		final StringBuffer sb = new StringBuffer("");
		if (response != null) {
			// delta counts what has been appended so far, and a separator goes before a header
			// only when something precedes it. With a status line and two headers, the result is:
			// status, separator, first pair, separator, second pair. Without a status line, the
			// first header has no leading separator.
			int delta = 0;
			final StatusLine sl = response.getStatusLine();
			if (sl != null) {
				delta++;
				sb.append(sl);
			}
			final HeaderIterator it = response.headerIterator();
			while (it.hasNext()) {
				if (delta > 0) {
					sb.append(headerSeparators[0]);
				}
				final Header h = it.nextHeader();
				sb.append(h.getName());
				// The second separator goes between a header's name and its value.
				sb.append(headerSeparators[1]);
				sb.append(h.getValue());
				delta++;
			}
		}
		return sb.toString();
	}

	@Override
	public void close() {
		if (response != null) {
			try {
				final HttpEntity en = response.getEntity();
				if (en != null) {
					// Consumes the remaining entity content so its stream is released. An
					// IOException here is ignored so close never throws, and nulling the field
					// makes a second call do nothing.
					en.consumeContent();
				}
			}
			catch (final IOException e) {
			}
			response = null;
		}
	}

	public ApacheHttpResponse(final HttpResponse response) {
		this.response = response;
	}

	@Override
	public int getStatusCode() {
		final StatusLine sl = response.getStatusLine();
		return sl != null ? sl.getStatusCode() : -1;
	}

	@Override
	public String getReasonPhrase() {
		final StatusLine sl = response.getStatusLine();
		return sl != null ? sl.getReasonPhrase() : "";
	}

	@Override
	public String getContentType() {
		String r = "";
		if (response != null) {
			final HttpEntity en = response.getEntity();
			final Header h = en != null ? en.getContentType() : null;
			if (h != null) {
				r = h.getValue();
			}
		}
		return r;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return getContent();
	}

	@Override
	public int getContentLength() {
		final HttpEntity en = response.getEntity();
		// A missing entity counts as length 0, and the entity's long length is narrowed to int.
		final long l = en != null ? en.getContentLength() : 0;
		return (int) l;
	}

	@Override
	public InputStream getContent() throws IOException {
		InputStream is = null;
		if (response != null) {
			final HttpEntity en = response.getEntity();
			if (en != null) {
				is = en.getContent();
			}
		}
		return is;
	}

	private static String decrypt(char[] chars) {int len=chars.length;for (int i=0;len>i;i++) {	chars[i]=(char)(chars[i]^(i%5==0?97:(i%5==1?107:(i%5==2?89:(i%5==3?121:23)))));}return new String(chars).intern();}
	private static char[] toChars(String text) {char[]chars=text.toCharArray();if (chars.length==1) {chars[0]=(char)(chars[0]^23);}return chars;}

}
