package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import javax.xml.XMLConstants;

/**
 * The namespaces a node declares (its ..NamespaceDeclare): one namespace (prefix, URI) per xmlns attribute, read by
 * position from 1.
 */
final class XmlChildrenData extends WDObjet implements ObjetCollection {

	private WDXMLNoeud noeud;
	private Node node;

	XmlChildrenData(WDXMLNoeud noeud, Node node) {
		this.noeud = noeud;
		this.node = node;
	}

	/** True for an attribute that declares a namespace. */
	static boolean estDeclaration(Attr attribut) {
		return XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attribut.getNamespaceURI());
	}

	private Attr declaration(long indice) {
		NamedNodeMap attributs = node.getAttributes();
		for (int i = 0; attributs != null && i < attributs.getLength(); i++) {
			Attr a = (Attr) attributs.item(i);
			if (estDeclaration(a) && indice-- == 0) {
				return a;
			}
		}
		return null;
	}

	@Override
	public long getNbElements() {
		long nombre = 0;
		while (declaration(nombre) != null) {
			nombre++;
		}
		return nombre;
	}

	@Override
	public WDObjet getElementAt(long indice) {
		Attr a = declaration(indice);
		if (a == null) {
			return null;
		}
		// xmlns="uri" declares the default namespace (no prefix), xmlns:p="uri" the prefix p
		String prefixe = XMLConstants.XMLNS_ATTRIBUTE.equals(a.getLocalName()) ? "" : a.getLocalName();
		return new WDXMLNamespace(prefixe, a.getValue());
	}

	@Override
	public WDObjet get(int indice) {
		return getElementAt((long) indice - 1);
	}

	@Override
	public WDEntier4 getOccurrence() {
		return new WDEntier4((int) getNbElements());
	}

	@Override
	public String getNomType() {
		return "xmlNamespace";
	}

	@Override
	public void release() {
		noeud = null;
		node = null;
	}
}
