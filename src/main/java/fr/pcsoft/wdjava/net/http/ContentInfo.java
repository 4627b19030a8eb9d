/*
 * Read-only description of a body: MIME parts, default type, byte length and charset.
 */
package fr.pcsoft.wdjava.net.http;

interface ContentInfo {

	public String getType();
	public String getSubtype();
	String getMimeType();
	String getDefaultMimeType();
	abstract long getLength();
	public String getCharsetName();
}
