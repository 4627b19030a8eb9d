package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.collection.IndexedParcours;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;

/**
 * A FOR EACH loop over XML nodes or attributes: the element children of a node, the nodes a search found, or a node's
 * attributes.
 */
final class XmlNodeParcours extends IndexedParcours {

	private final ObjetCollection source;

	XmlNodeParcours(ObjetCollection source, WDObjet variable, WDObjet compteur, WDObjet cle, WDObjet filtre, boolean inverse, boolean option) {
		super(variable, compteur, cle, filtre, inverse, option);
		this.source = source;
	}

	/** The element children of a node. */
	XmlNodeParcours(WDXMLNoeud noeud, WDObjet variable, WDObjet compteur, WDObjet cle, WDObjet filtre, boolean inverse, boolean option) {
		this(new XmlNodeCollection(noeud), variable, compteur, cle, filtre, inverse, option);
	}

	@Override
	public int getCount() {
		return (int) source.getNbElements();
	}

	@Override
	public WDObjet getElementAt(int position) {
		return source.getElementAt((long) position);
	}
}
