/*
 * Stores one request's settings for a context manager: URL, MIME type, body bytes, an optional
 * file and SSL flags, plus the raw headers of the last response. reset puts URL and MIME type back
 * to empty strings and clears body and file, while release sets all four to null, so getters can
 * return null after it. Neither touches sslFlags or headers.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.net.http.WDHTTPManager;

import java.io.File;

import javax.net.ssl.HttpsURLConnection;

public class WDContexteHTTP implements WDContexteBase {
	private String url = "", mimeType = "";
	private byte[] body = null;
	private int sslFlags = 0;
	private File file = null;

	WDContexteHTTP() {
	}

	@Override
	public WDContexteBase derive(boolean shared) {
		return null;
	}

	@Override
	public void release() {
		this.url = null;
		this.body = null;
		this.mimeType = null;
		this.file = null;
	}

	public final void setFile(File file) {
		this.file = file;
	}

	public void reset() {
		this.url = "";
		this.body = null;
		this.mimeType = "";
		this.file = null;
	}

	public byte[] getBody() {
		return body;
	}

	/**
	 * Does nothing unless sslFlags is positive. Bit 2 installs the shared hostname verifier, and
	 * any value other than exactly 2 installs a socket factory built from the flags: 2 gives only
	 * the verifier, 3 gives both, 1 gives only the factory.
	 */
	public final void applySsl(HttpsURLConnection connection) {
		if (sslFlags > 0) {
			if ((sslFlags & 2) > 0) {
				connection.setHostnameVerifier(WDHTTPManager.getHostnameVerifier());
			}
			if (sslFlags != 2) {
				connection.setSSLSocketFactory(WDHTTPManager.getSSLSocketFactory(sslFlags));
			}
		}
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setSslFlags(int flags) {
		this.sslFlags = flags;
	}

	public String getUrl() {
		return url;
	}

	public final File getFile() {
		return file;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSslFlags() {
		return sslFlags;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public static final WDContexteFactory<WDContexteHTTP> CREATOR = new WDContexteHTTPCreator();

	// the body under the names WDHTTPManager uses; the raw headers of the last response
	private String headers = "";

	public byte[] getContent() { return getBody(); }

	public void setContent(byte[] content) { setBody(content); }

	public void setHeaders(String headers) { this.headers = headers; }

	public String getHeaders() { return headers; }
}
