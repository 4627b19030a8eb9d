/*
 * Exposes a node's attributes, minus namespace declarations, as a collection. The private attribut
 * lookup skips xmlns attributes and counts down to the wanted position; counting, indexing and FOR
 * EACH all go through it. The owning WDXMLNoeud wraps each result, and release drops both
 * references.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The attributes of a node (its ..Attribut): by name, by position from 1, and walked with FOR EACH. The namespace
 * declarations are not among them (see {@link XmlChildrenData}).
 */
final class XmlAttributeAccessor extends WDObjet implements ObjetCollection {

	private WDXMLNoeud noeud;
	private Node node;

	XmlAttributeAccessor(WDXMLNoeud noeud, Node node) {
		this.noeud = noeud;
		this.node = node;
	}

	/**
	 * Example: with attributes xmlns:p, a and b, indice 1 skips xmlns:p, a brings it to 0, and b
	 * is returned. The result is null past the end or when there is no attribute map.
	 */
	private Attr attribut(long indice) {
		NamedNodeMap attributs = node.getAttributes();
		for (int i = 0; attributs != null && i < attributs.getLength(); i++) {
			Attr a = (Attr) attributs.item(i);
			if (!XmlChildrenData.estDeclaration(a) && indice-- == 0) {
				return a;
			}
		}
		return null;
	}

	@Override
	public long getNbElements() {
		long nombre = 0;
		while (attribut(nombre) != null) {
			nombre++;
		}
		return nombre;
	}

	@Override
	public WDObjet getElementAt(long indice) {
		Attr a = attribut(indice);
		return a != null ? noeud.attribut(a) : null;
	}

	@Override
	public WDObjet get(int indice) {
		// Positions start at 1 and are turned into the 0-based index; 0 becomes -1, which matches
		// nothing, so null.
		return getElementAt((long) indice - 1);
	}

	@Override
	public WDObjet getElement(String nom, boolean exception) {
		return noeud.getMembre(nom);
	}

	@Override
	public WDEntier4 getOccurrence() {
		return new WDEntier4((int) getNbElements());
	}

	IWDParcours getParcours(WDObjet variable, WDObjet compteur, WDObjet cle, WDObjet filtre, boolean inverse, boolean option) {
		return new XmlNodeParcours(this, variable, compteur, cle, filtre, inverse, option);
	}

	@Override
	public String getNomType() {
		return "xmlAttribut";
	}

	@Override
	public void release() {
		noeud = null;
		node = null;
	}
}
