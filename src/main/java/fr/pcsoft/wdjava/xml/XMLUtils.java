package fr.pcsoft.wdjava.xml;

/**
 * {@link XMLUtil} under the name the XML attribute class uses.
 */
public class XMLUtils extends XMLUtil {
}
