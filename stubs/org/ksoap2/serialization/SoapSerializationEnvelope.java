/*
 * Stands in for the SOAP library ksoap2 (org.ksoap2), which is not served here: a SOAP 1.1 envelope.
 * The request's header elements and body are written as XML (literal: no type attributes); the response's header
 * elements are read as DOM elements and its body as SOAP objects (child elements) and primitives (text), or as a
 * SOAP fault.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapFault;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SoapSerializationEnvelope
{
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** what is sent: the header elements and the body (a SoapObject) */
	public Element[] headerOut;
	public Object bodyOut;
	/** what was received: the header elements and the body (SoapObject, SoapPrimitive or SoapFault) */
	public Element[] headerIn;
	public Object bodyIn;

	/**
	 * @return the response's first value (the first child of the body's element), or null
	 * @throws SoapFault the fault the service answered
	 */
	public Object getResponse() throws SoapFault
	{
		if (bodyIn instanceof SoapFault)
		{
			throw (SoapFault) bodyIn;
		}
		if (bodyIn instanceof SoapObject)
		{
			SoapObject corps = (SoapObject) bodyIn;
			return corps.getPropertyCount() > 0 ? corps.getProperty(0) : null;
		}
		return bodyIn;
	}

	public void write(XmlSerializer xml) throws IOException
	{
		xml.setPrefix("soap", ENV);
		xml.startTag(ENV, "Envelope");
		if (headerOut != null && headerOut.length > 0)
		{
			xml.startTag(ENV, "Header");
			for (Element element : headerOut)
			{
				element.write(xml);
			}
			xml.endTag(ENV, "Header");
		}
		xml.startTag(ENV, "Body");
		if (bodyOut instanceof SoapObject)
		{
			SoapObject corps = (SoapObject) bodyOut;
			writeElement(xml, corps.getNamespace(), corps.getName(), corps);
		}
		xml.endTag(ENV, "Body");
		xml.endTag(ENV, "Envelope");
	}

	private static void writeElement(XmlSerializer xml, String namespace, String name, Object value) throws IOException
	{
		String ns = namespace != null ? namespace : "";
		xml.startTag(ns, name);
		if (value instanceof SoapObject)
		{
			SoapObject objet = (SoapObject) value;
			for (int i = 0; i < objet.getPropertyCount(); i++)
			{
				PropertyInfo p = objet.getPropertyInfo(i);
				writeElement(xml, p.namespace, p.name, p.value);
			}
		}
		else if (value != null)
		{
			xml.text(value.toString());
		}
		else
		{
			xml.attribute(XSI, "nil", "true");
		}
		xml.endTag(ns, name);
	}

	/** Reads a response; the parser processes namespaces. */
	public void parse(XmlPullParser xml) throws IOException, XmlPullParserException
	{
		xml.nextTag();
		xml.require(XmlPullParser.START_TAG, ENV, "Envelope");
		while (xml.nextTag() == XmlPullParser.START_TAG)
		{
			if (ENV.equals(xml.getNamespace()) && "Header".equals(xml.getName()))
			{
				List<Element> entetes = new ArrayList<Element>();
				while (xml.nextTag() == XmlPullParser.START_TAG)
				{
					Element entete = new Element();
					entete.parse(xml);
					entetes.add(entete);
				}
				headerIn = entetes.toArray(new Element[0]);
			}
			else if (ENV.equals(xml.getNamespace()) && "Body".equals(xml.getName()))
			{
				if (xml.nextTag() == XmlPullParser.START_TAG)
				{
					bodyIn = ENV.equals(xml.getNamespace()) && "Fault".equals(xml.getName()) ? readFault(xml) : readElement(xml);
					xml.nextTag();
				}
			}
			else
			{
				skip(xml);
			}
		}
	}

	/** Passes the current element and what it holds. */
	private static void skip(XmlPullParser xml) throws IOException, XmlPullParserException
	{
		for (int profondeur = 1; profondeur > 0;)
		{
			int evenement = xml.next();
			profondeur += evenement == XmlPullParser.START_TAG ? 1 : evenement == XmlPullParser.END_TAG ? -1 : 0;
		}
	}

	private static SoapFault readFault(XmlPullParser xml) throws IOException, XmlPullParserException
	{
		String code = null, texte = null;
		while (xml.nextTag() == XmlPullParser.START_TAG)
		{
			String nom = xml.getName();
			if ("faultcode".equals(nom))
			{
				code = xml.nextText();
			}
			else if ("faultstring".equals(nom))
			{
				texte = xml.nextText();
			}
			else
			{
				skip(xml);
			}
		}
		return new SoapFault(code, texte);
	}

	/** An element: a SoapObject when it holds elements, else a SoapPrimitive (null when it is nil). */
	private static Object readElement(XmlPullParser xml) throws IOException, XmlPullParserException
	{
		String namespace = xml.getNamespace(), name = xml.getName();
		boolean nil = "true".equals(xml.getAttributeValue(XSI, "nil"));
		StringBuilder texte = new StringBuilder();
		SoapObject objet = null;
		int evenement;
		while ((evenement = xml.next()) != XmlPullParser.END_TAG)
		{
			if (evenement == XmlPullParser.START_TAG)
			{
				if (objet == null)
				{
					objet = new SoapObject(namespace, name);
				}
				PropertyInfo p = new PropertyInfo();
				p.setNamespace(xml.getNamespace());
				p.setName(xml.getName());
				p.setValue(readElement(xml));
				objet.addProperty(p);
			}
			else if (evenement == XmlPullParser.TEXT)
			{
				texte.append(xml.getText());
			}
		}
		if (objet != null)
		{
			return objet;
		}
		return nil ? null : new SoapPrimitive(namespace, name, texte.toString());
	}
}
