/*
 * Stands in for the SOAP library ksoap2 (org.ksoap2), which is not served here: the HTTP connection a
 * SOAP call goes through.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ServiceConnection
{
	void setRequestProperty(String name, String value) throws IOException;

	OutputStream openOutputStream() throws IOException;

	int getResponseCode() throws IOException;

	/** The response's body, that of an error (a SOAP fault comes with status 500) included. */
	InputStream openInputStream() throws IOException;

	void disconnect() throws IOException;
}
