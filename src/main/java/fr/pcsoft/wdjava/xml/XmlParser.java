/*
 * Makes namespace-aware DOM builders, and reads documents through a builder that newBuilder
 * returned and the caller passed to parseFile, parseString or parseObject. The parse methods
 * rethrow any parser failure as WDXMLException, with the parser's message as both message and
 * detail, so callers catch one type. newDocument declares no checked exception, so it rethrows a
 * builder failure as IllegalStateException.
 */
package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.file.NumberedFile;
import fr.pcsoft.wdjava.file.RuptureLiaison;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads XML documents (DOM, namespaces kept) from a file, a string or a value's bytes.
 */
public class XmlParser {

	public static DocumentBuilder newBuilder() throws WDXMLException {
		try {
			DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
			// With namespace awareness, parsed elements report a local name and a prefix; without
			// it, lookups by local name fall back to qualified names.
			fabrique.setNamespaceAware(true);
			return fabrique.newDocumentBuilder();
		} catch (Exception e) {
			throw new WDXMLException(e.getMessage());
		}
	}

	/** An empty document. */
	public static Document newDocument() {
		try {
			return newBuilder().newDocument();
		} catch (WDXMLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public static Document parseFile(DocumentBuilder builder, String chemin) throws NumberedFile, WDXMLException {
		// The path is resolved first, and a missing or non-regular file raises NumberedFile before
		// the parser is reached.
		File fichier = RuptureLiaison.resolve(chemin);
		if (!fichier.isFile()) {
			throw new NumberedFile("Le fichier " + chemin + " n'existe pas.");
		}
		try {
			return builder.parse(fichier);
		} catch (Exception e) {
			throw new WDXMLException(e.getMessage(), e.getMessage());
		}
	}

	public static Document parseString(DocumentBuilder builder, String xml) throws WDXMLException {
		try {
			return builder.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new WDXMLException(e.getMessage(), e.getMessage());
		}
	}

	/**
	 * The document written in a value's bytes (a buffer...).
	 * @param encodage the bytes' encoding, null to let the document's declaration tell it
	 */
	public static Document parseObject(DocumentBuilder builder, WDObjet source, String encodage) throws WDXMLException {
		try {
			InputSource entree = new InputSource(new ByteArrayInputStream(source.getDonneeBinaire()));
			entree.setEncoding(encodage);
			return builder.parse(entree);
		} catch (Exception e) {
			throw new WDXMLException(e.getMessage(), e.getMessage());
		}
	}
}
