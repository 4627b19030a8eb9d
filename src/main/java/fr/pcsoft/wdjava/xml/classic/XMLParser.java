package fr.pcsoft.wdjava.xml.classic;

import fr.pcsoft.wdjava.xml.XMLException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A cursor over an XML document: it stands on one node, moves to its first child or next sibling, reads the node's
 * name and text, keeps positions, and finds elements by name under the current node.
 */
public class XMLParser {

	/** Node types, as getNodeType() gives them. */
	public static final int ELEMENT = Node.ELEMENT_NODE;

	private final List<Node> noeuds = new ArrayList<Node>();
	private Node courant;
	private List<Node> resultats = null;
	private int resultat = -1;

	/** A cursor on the root element of the text. */
	public XMLParser(String xml) throws XMLException {
		try {
			DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
			Document document = fabrique.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			indexer(document.getDocumentElement());
			courant = document.getDocumentElement();
		} catch (Exception e) {
			throw new XMLException(e.getMessage());
		}
	}

	private void indexer(Node noeud) {
		noeuds.add(noeud);
		for (Node n = noeud.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				indexer(n);
			}
		}
	}

	private static Node premierElement(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return n;
	}

	/** Moves to the first child element; false (staying put) when there is none. */
	public boolean moveToFirstChild() {
		Node enfant = premierElement(courant.getFirstChild());
		if (enfant == null) {
			return false;
		}
		courant = enfant;
		return true;
	}

	/** Moves to the first child element; an error when there is none. */
	public void enterNode() throws XMLException {
		if (!moveToFirstChild()) {
			throw new XMLException("Pas d'élément sous <" + getNodeName() + ">");
		}
	}

	/** Moves to the next sibling element; false (staying put) when there is none. */
	public boolean moveToNextSibling() {
		Node suivant = premierElement(courant.getNextSibling());
		if (suivant == null) {
			return false;
		}
		courant = suivant;
		return true;
	}

	/** Moves to the next sibling element, if any (the last one stays current). */
	public void moveToNext() throws XMLException {
		moveToNextSibling();
	}

	public void nextNode() throws XMLException {
		moveToNext();
	}

	public String getNodeName() throws XMLException {
		if (courant == null) {
			throw new XMLException("Aucun noeud courant");
		}
		return courant.getNodeName();
	}

	public int getNodeType() {
		return courant.getNodeType();
	}

	/** The text of the current node. */
	public String getText() {
		return courant.getTextContent();
	}

	public String getValue() throws XMLException {
		return getText();
	}

	/** Position of the current node in the document (to come back to it). */
	public int getPosition() {
		return noeuds.indexOf(courant);
	}

	public void setPosition(int position, int options) {
		if (position >= 0 && position < noeuds.size()) {
			courant = noeuds.get(position);
		}
	}

	/**
	 * Looks for the elements of the given name under the current node (then moveToNextResult goes through them).
	 * @param recursif true to look at every level under the current node, else only its children
	 */
	public void find(String nom, boolean recursif, int profondeur, int options, boolean sansCasse, int nombre) throws XMLException {
		if (courant == null) {
			throw new XMLException("Aucun noeud courant");
		}
		resultats = new ArrayList<Node>();
		resultat = -1;
		if (recursif && courant instanceof Element) {
			NodeList liste = ((Element) courant).getElementsByTagName("*");
			for (int i = 0; i < liste.getLength(); i++) {
				ajouterSi(liste.item(i), nom, sansCasse);
			}
		} else {
			for (Node n = courant.getFirstChild(); n != null; n = n.getNextSibling()) {
				ajouterSi(n, nom, sansCasse);
			}
		}
	}

	private void ajouterSi(Node n, String nom, boolean sansCasse) {
		if (n.getNodeType() == Node.ELEMENT_NODE
				&& (sansCasse ? n.getNodeName().equalsIgnoreCase(nom) : n.getNodeName().equals(nom))) {
			resultats.add(n);
		}
	}

	/** Moves to the next element found; false when there is none left. */
	public boolean moveToNextResult(Object options) {
		if (resultats == null || resultat + 1 >= resultats.size()) {
			return false;
		}
		courant = resultats.get(++resultat);
		return true;
	}

	public void endFind() {
		resultats = null;
		resultat = -1;
	}
}
