package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursCreator;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;

import org.w3c.dom.Node;

import java.util.List;

/**
 * Nodes of a document as a WLangage collection: the element children of a node (its ..NoeudFils), or the nodes a
 * search found under it. Elements are read with [n] from 1 and walked with FOR EACH.
 */
final class XmlNodeCollection extends WDObjet implements ObjetCollection, IWDParcoursCreator {

	private final WDXMLNoeud noeud;
	/** The nodes found by a search; null for the node's children. */
	private final List<Node> trouves;

	XmlNodeCollection(WDXMLNoeud noeud) {
		this(noeud, null);
	}

	XmlNodeCollection(WDXMLNoeud noeud, List<Node> trouves) {
		this.noeud = noeud;
		this.trouves = trouves;
	}

	@Override
	public long getNbElements() {
		return trouves != null ? trouves.size() : noeud.getNbElements();
	}

	@Override
	public WDObjet getElementAt(long indice) {
		if (trouves != null && (indice < 0 || indice >= trouves.size())) {
			return null;
		}
		return trouves != null ? noeud.envelopper(trouves.get((int) indice)) : noeud.getElementParIndice(indice);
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
	public IWDParcours creerParcours(WDObjet variable, WDObjet compteur, WDObjet indice, WDObjet filtre, boolean inverse, boolean option) {
		return new XmlNodeParcours(this, variable, compteur, indice, filtre, inverse, option);
	}

	@Override
	public WDObjet getVariable() {
		return new WDXMLNoeud();
	}

	@Override
	public String getNomType() {
		return "xmlNoeud";
	}
}
