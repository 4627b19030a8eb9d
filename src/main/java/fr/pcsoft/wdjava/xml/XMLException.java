package fr.pcsoft.wdjava.xml;

/**
 * An XML document could not be read or written, or a node was not where it was expected: the message, and the
 * parser's own text as detail when there is one. Its callers also name it WDXMLException.
 */
public class XMLException extends Exception {

	private final String details;

	public XMLException(String message) {
		this(message, null);
	}

	public XMLException(String message, String details) {
		super(message);
		this.details = details;
	}

	/** The parser's or the system's own text ("" when none). */
	public String getDetails() {
		return details != null ? details : "";
	}
}
