package fr.pcsoft.wdjava.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * DOM helpers of the XML types: names, children, texts, and the temporary documents that hold nodes created
 * without a parent. The English names are the ones the attribute class uses.
 */
public class XMLUtil {

	/** User data that marks a temporary document. */
	private static final String CLE_TEMPORAIRE = XMLUtil.class.getName() + ".temporaire";

	/** A name given by the program, as an XML name (without the spaces around it). */
	public static String normaliserNom(String nom) {
		return nom == null ? "" : nom.trim();
	}

	/** The node's qualified name, or its local name. */
	public static String getNom(Node noeud, boolean local) {
		return local && noeud.getLocalName() != null ? noeud.getLocalName() : noeud.getNodeName();
	}

	private static boolean compte(Node n, boolean elementsSeuls) {
		return !elementsSeuls || n.getNodeType() == Node.ELEMENT_NODE;
	}

	/** Number of children (elements only, or all). */
	public static long getNbEnfants(Node noeud, boolean elementsSeuls) {
		long nombre = 0;
		for (Node n = noeud.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (compte(n, elementsSeuls)) {
				nombre++;
			}
		}
		return nombre;
	}

	/** The child at a position from 0 (among the elements only, or all), null past the end. */
	public static Node getEnfant(Node noeud, int position, boolean elementsSeuls) {
		for (Node n = noeud.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (compte(n, elementsSeuls) && position-- == 0) {
				return n;
			}
		}
		return null;
	}

	public static void supprimerEnfants(Node noeud) {
		while (noeud.getFirstChild() != null) {
			noeud.removeChild(noeud.getFirstChild());
		}
	}

	/** The node's text: its own text children (direct), or all the text under it. */
	public static String getTexte(Node noeud, boolean direct) {
		if (!direct || noeud.getNodeType() != Node.ELEMENT_NODE) {
			return noeud.getTextContent();
		}
		StringBuilder texte = new StringBuilder();
		for (Node n = noeud.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				texte.append(n.getNodeValue());
			}
		}
		return texte.toString();
	}

	/** A new temporary document, to hold nodes that have no parent yet. */
	public static Document creerDocument() {
		Document document = XmlParser.newDocument();
		document.setUserData(CLE_TEMPORAIRE, Boolean.TRUE, null);
		return document;
	}

	/** True when the node belongs to a temporary document. */
	public static boolean estTemporaire(Node noeud) {
		Document document = noeud instanceof Document ? (Document) noeud : noeud.getOwnerDocument();
		return document != null && document.getUserData(CLE_TEMPORAIRE) != null;
	}

	public static Document getDefaultDocument() {
		return creerDocument();
	}

	public static String getNodeName(Node noeud, boolean local) {
		return getNom(noeud, local);
	}

	public static String normalizeName(String nom) {
		return normaliserNom(nom);
	}
}
