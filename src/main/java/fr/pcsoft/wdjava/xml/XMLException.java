package fr.pcsoft.wdjava.xml;

/**
 * An XML document could not be read or a node was not where it was expected.
 */
public class XMLException extends Exception {

	public XMLException(String message) {
		super(message);
	}
}
