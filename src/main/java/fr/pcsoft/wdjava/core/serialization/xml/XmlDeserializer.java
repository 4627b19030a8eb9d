package fr.pcsoft.wdjava.core.serialization.xml;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.xml.classic.XMLParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads values back from XML text: the values move a cursor (the parser) over the document; objects written once
 * are found again by their identifier.
 */
public class XmlDeserializer {

	private final XMLParser parser;
	private final Map<String, WDObjet> objets = new HashMap<String, WDObjet>();

	public XmlDeserializer(XMLParser parser) {
		this.parser = parser;
	}

	public XMLParser getParser() {
		return parser;
	}

	public XMLParser getReader() {
		return parser;
	}

	public XMLParser getXmlReader() {
		return parser;
	}

	public WDObjet getObjectById(String id) {
		return objets.get(id);
	}
}
