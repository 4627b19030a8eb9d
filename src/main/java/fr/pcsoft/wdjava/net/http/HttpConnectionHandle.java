/*
 * Adapts an HttpURLConnection to the response interface. Status, reason, type, length and streams
 * are read from the connection on demand, and close disconnects it.
 */
package fr.pcsoft.wdjava.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/** La réponse d'une requête faite par HttpURLConnection (mode Java de WDHTTPManager). */
final class HttpConnectionHandle implements HttpResponseInfo
{
	private HttpURLConnection connection;

	HttpConnectionHandle(HttpURLConnection connection)
	{
		this.connection = connection;
	}

	@Override
	public int getStatusCode()
	{
		// A failure while reading the status gives -1 rather than an exception; getReasonPhrase
		// likewise gives an empty string.
		try
		{
			return connection.getResponseCode();
		}
		catch (IOException e)
		{
			return -1;
		}
	}

	@Override
	public String getReasonPhrase()
	{
		try
		{
			return connection.getResponseMessage();
		}
		catch (IOException e)
		{
			return "";
		}
	}

	@Override
	public String getContentType()
	{
		return connection.getContentType();
	}

	@Override
	public int getContentLength()
	{
		return connection.getContentLength();
	}

	@Override
	public InputStream getInputStream() throws IOException
	{
		return connection.getInputStream();
	}

	@Override
	public InputStream getContent() throws IOException
	{
		return getInputStream();
	}

	@Override
	public InputStream getErrorStream()
	{
		return connection.getErrorStream();
	}

	@Override
	public String getUrl()
	{
		return connection.getURL().toString();
	}

	/** La ligne d'état puis un en-tête par ligne ("nom: valeur"). */
	@Override
	public String getRawHeaders()
	{
		StringBuilder sb = new StringBuilder();
		// HttpURLConnection reports the status line under a null key, so that entry is written
		// bare. A header with several values gives one "name: value" line per value, and the lines
		// are joined by CRLF.
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
		{
			for (String value : header.getValue())
			{
				if (sb.length() > 0)
				{
					sb.append("\r\n");
				}
				sb.append(header.getKey() != null ? header.getKey() + ": " + value : value);
			}
		}
		return sb.toString();
	}

	@Override
	public void close()
	{
		// Disconnects once; later calls do nothing because the field is then null.
		if (connection != null)
		{
			connection.disconnect();
			connection = null;
		}
	}
}
