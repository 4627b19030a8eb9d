/*
 * Stands in for the SOAP library ksoap2 (org.ksoap2), which is not served here: the HTTP connection of a
 * SOAP call on the platform's HttpURLConnection (a POST).
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceConnectionSE implements ServiceConnection
{
	private final HttpURLConnection connection;

	public ServiceConnectionSE(String url) throws IOException
	{
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestMethod("POST");
	}

	/** The connection itself (its TLS settings...). */
	public HttpURLConnection getConnection()
	{
		return connection;
	}

	@Override
	public void setRequestProperty(String name, String value)
	{
		connection.setRequestProperty(name, value);
	}

	@Override
	public OutputStream openOutputStream() throws IOException
	{
		return connection.getOutputStream();
	}

	@Override
	public int getResponseCode() throws IOException
	{
		return connection.getResponseCode();
	}

	@Override
	public InputStream openInputStream() throws IOException
	{
		InputStream erreur = connection.getErrorStream();
		return erreur != null ? erreur : connection.getInputStream();
	}

	@Override
	public void disconnect()
	{
		connection.disconnect();
	}
}
