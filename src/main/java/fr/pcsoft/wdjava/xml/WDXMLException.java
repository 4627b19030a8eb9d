package fr.pcsoft.wdjava.xml;

/**
 * {@link XMLException} under the name the XML document classes use.
 */
public class WDXMLException extends XMLException {

	public WDXMLException(String message) {
		super(message);
	}

	public WDXMLException(String message, String details) {
		super(message, details);
	}
}
