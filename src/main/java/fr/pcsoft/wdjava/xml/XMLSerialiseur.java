package fr.pcsoft.wdjava.xml;

/**
 * {@link XmlSerializer} under the name the XML node class uses.
 */
public class XMLSerialiseur extends XmlSerializer {
}
