/*
 * Stands in for the SOAP library ksoap2 (org.ksoap2), which is not served here: a SOAP call over HTTP.
 * The envelope is written as UTF-8 XML and posted with its SOAPAction; the answer (a result or a SOAP fault) is read
 * back into the same envelope.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpTransportSE
{
	private final String url;
	private final Map<String, String> requestProperties = new LinkedHashMap<String, String>();
	private ServiceConnection connection = null;

	public HttpTransportSE(String url)
	{
		this.url = url;
	}

	/** A header the calls send (the authorization...). */
	public void setRequestProperty(String name, String value)
	{
		requestProperties.put(name, value);
	}

	/** The connection of the last call, or null. */
	public ServiceConnection getServiceConnection()
	{
		return connection;
	}

	protected ServiceConnection openConnection() throws IOException
	{
		return new ServiceConnectionSE(url);
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException
	{
		ByteArrayOutputStream requete = new ByteArrayOutputStream();
		KXmlSerializer xml = new KXmlSerializer();
		xml.setOutput(requete, "UTF-8");
		xml.startDocument("UTF-8", null);
		envelope.write(xml);
		xml.endDocument();
		xml.flush();

		connection = openConnection();
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + (soapAction != null ? soapAction : "") + "\"");
		for (Map.Entry<String, String> e : requestProperties.entrySet())
		{
			connection.setRequestProperty(e.getKey(), e.getValue());
		}
		OutputStream sortie = connection.openOutputStream();
		sortie.write(requete.toByteArray());
		sortie.close();

		int statut = connection.getResponseCode();
		InputStream entree = connection.openInputStream();
		try
		{
			if (statut != 200 && statut != 500)
			{
				throw new IOException("HTTP " + statut);
			}
			KXmlParser parser = new KXmlParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(entree, null);
			envelope.parse(parser);
		}
		finally
		{
			entree.close();
		}
	}
}
