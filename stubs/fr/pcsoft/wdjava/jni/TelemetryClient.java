/*
 * Stand-in for the native library's telemetry client (the native library can't be had): it keeps the session
 * that WDTelemetrieImpl opens and sends its records to the session's telemetry server, one tab-separated text
 * line per record, by HTTP POST (at most once per refresh interval, and when the session closes); a parameter
 * of the server is read by HTTP GET (url?parametre=n).
 */
package fr.pcsoft.wdjava.jni;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class TelemetryClient
{
	/** Seconds between two sendings. */
	public static final int REFRESH_INTERVAL = 60;

	private final String url;
	private final List<String> pending = new ArrayList<String>();
	private long lastSent;

	/** Opens the session: its first record describes the application and the device. */
	public TelemetryClient(String url, Object... session) throws WDJNIException
	{
		if (url == null || url.trim().isEmpty())
			throw new WDJNIException("no telemetry server");
		this.url = url.trim();
		lastSent = System.currentTimeMillis();
		record("session", session);
	}

	public int getRefreshInterval()
	{
		return REFRESH_INTERVAL;
	}

	/** Adds a record (its kind and its values); the records go to the server once the interval has passed. */
	public synchronized void record(String kind, Object... values) throws WDJNIException
	{
		StringBuilder sb = new StringBuilder(kind);
		for (Object v : values)
			sb.append('\t').append(v == null ? "" : String.valueOf(v).replace('\t', ' ').replace('\n', ' '));
		pending.add(sb.toString());
		if (System.currentTimeMillis() - lastSent >= REFRESH_INTERVAL * 1000L)
			flush();
	}

	/** Sends the records not sent yet. */
	public synchronized void flush() throws WDJNIException
	{
		if (pending.isEmpty())
			return;
		StringBuilder body = new StringBuilder();
		for (String line : pending)
			body.append(line).append('\n');
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream())
			{
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			int status = connection.getResponseCode();
			connection.disconnect();
			if (status / 100 != 2)
				throw new WDJNIException("telemetry server: HTTP " + status);
		}
		catch (IOException e)
		{
			throw new WDJNIException(e.toString());
		}
		pending.clear();
		lastSent = System.currentTimeMillis();
	}

	/** A parameter the server gives the application. */
	public String getParameter(int number) throws WDJNIException
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + "parametre=" + number).openConnection();
			try (InputStream in = connection.getInputStream())
			{
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;)
					bytes.write(buffer, 0, n);
				return new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
			}
		}
		catch (IOException e)
		{
			throw new WDJNIException(e.toString());
		}
	}

	/** Closes the session: its last records go to the server. */
	public void close() throws WDJNIException
	{
		record("fin");
		flush();
	}
}
