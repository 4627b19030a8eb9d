package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.xml.XMLUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * What the XML types (document, node, attribute) have in common: a DOM node and the container they belong to, and the
 * operations of a node that holds elements. The document and the node name these operations each their own way; the
 * defaults join the two vocabularies (the first overridden name wins) and refuse what a type does not do.
 */
public interface WDXMLContainer {

	// ---------------------------------------------------------------- the node and its container (each type gives one name)

	default Node getDomNode() {
		return getNode();
	}

	default Node getNode() {
		return getDomNode();
	}

	default WDXMLContainer getContainer() {
		return getParent();
	}

	default WDXMLContainer getParent() {
		return getContainer();
	}

	// ---------------------------------------------------------------- elements under the node

	default WDObjet getEnfantParNom(String nom, boolean autoAjout) {
		return refuse("getEnfantParNom");
	}

	default WDObjet findElement(String nom, boolean autoAjout) {
		return getEnfantParNom(nom, autoAjout);
	}

	/** The element at a position from 0. */
	default WDObjet getElementParIndice(long indice) {
		return refuse("[]");
	}

	default WDObjet getItem(long indice) {
		return getElementParIndice(indice);
	}

	default void insererElement(WDObjet element, WDObjet position, int indice) {
		refuse("Insère");
	}

	default void insertChild(WDObjet element, WDObjet position, int indice) {
		insererElement(element, position, indice);
	}

	default int ajouterElement(WDObjet element, int indice) {
		refuse("Ajoute");
		return 0;
	}

	default int addItem(WDObjet element) {
		return ajouterElement(element, 0);
	}

	default void addChild(WDObjet element, WDObjet... options) {
		if (options.length > 0) {
			insertChild(element, options[0], 0);
		} else {
			addItem(element);
		}
	}

	default int ajouter(WDObjet... parametres) {
		return parametres.length > 0 ? ajouterElement(parametres[0], 0) : -1;
	}

	default void inserer(WDObjet element, WDObjet... position) {
		if (position.length > 0) {
			insererElement(element, position[0], 0);
		}
	}

	default void setValue(WDObjet element) {
		addItem(element);
	}

	default int supprimerElement(WDObjet position) {
		refuse("Supprime");
		return 0;
	}

	default void supprimer(WDObjet position) {
		supprimerElement(position);
	}

	default void supprimerTout() {
		refuse("SupprimeTout");
	}

	/** Position (from 0) of an element among the element children of this node, from a position; -1 when absent. */
	default int indexOf(WDObjet element, int debut) {
		WDXMLContainer cherche = element.checkType(WDXMLContainer.class);
		Node noeud = cherche != null ? cherche.getDomNode() : null;
		for (int i = Math.max(debut, 0); noeud != null; i++) {
			Node enfant = XMLUtil.getEnfant(getDomNode(), i, true);
			if (enfant == null) {
				break;
			}
			if (enfant == noeud) {
				return i;
			}
		}
		return -1;
	}

	default int indexOfFirst(WDObjet... elements) {
		return elements.length > 0 ? indexOf(elements[0], 0) : -1;
	}

	/**
	 * The elements under this node (all descendants when deep, else the children) whose name is the path's, which carry
	 * the attribute (with the value, when given) and whose namespace prefix is the given one; an empty criterion
	 * accepts every element. With contentMatch, the value is compared with the element's text instead.
	 */
	default IWDParcours findNodes(WDObjet chemin, WDObjet attribut, WDObjet valeur, WDObjet prefixe, boolean profond, boolean contenu) {
		List<Node> trouves = new ArrayList<Node>();
		chercher(getDomNode(), chemin != null ? chemin.getString() : "", attribut != null ? attribut.getString() : "",
				valeur != null ? valeur.getString() : "", prefixe != null ? prefixe.getString() : "", profond, contenu, trouves);
		if (!(this instanceof WDXMLNoeud)) {
			return getParcours(null, null, null, null, false, false);
		}
		return new XmlNodeParcours(new XmlNodeCollection((WDXMLNoeud) this, trouves), null, null, null, null, false, false);
	}

	private static void chercher(Node parent, String nom, String attribut, String valeur, String prefixe, boolean profond,
			boolean contenu, List<Node> trouves) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element e = (Element) n;
			boolean ok = (nom.isEmpty() || nom.equals(e.getNodeName()) || nom.equals(e.getLocalName()))
					&& (prefixe.isEmpty() || prefixe.equals(e.getPrefix()))
					&& (attribut.isEmpty() || e.hasAttribute(attribut));
			if (ok && !valeur.isEmpty()) {
				ok = contenu ? valeur.equals(XMLUtil.getTexte(e, true)) : valeur.equals(e.getAttribute(attribut));
			}
			if (ok) {
				trouves.add(e);
			}
			if (profond) {
				chercher(e, nom, attribut, valeur, prefixe, true, contenu, trouves);
			}
		}
	}

	default boolean isNodeRoot() {
		return false;
	}

	default Class getNodeClass() {
		return getClass();
	}

	/** Identifies the DOM node (two XML values on the same node have the same id). */
	default long getNodeId() {
		return System.identityHashCode(getDomNode());
	}

	/** A node keeps no position of its own: nothing to reset. */
	default void resetNode() {
	}

	/** The node's value (its text). */
	default WDObjet getCurrentValue() {
		return getTexte();
	}

	default WDObjet getTexte() {
		return refuse("Texte");
	}

	default void setTexte(String texte) {
		refuse("Texte");
	}

	default boolean isCollection() {
		return false;
	}

	default WDObjet creerElement() {
		return refuse("creerElement");
	}

	default Class getClasseElements() {
		return WDObjet.class;
	}

	default int getTypeElements() {
		return 0;
	}

	default IWDParcours getParcours(WDObjet variable, WDObjet cle, WDObjet debut, WDObjet fin, boolean inverse, boolean parIndice) {
		refuse("POUR TOUT");
		return null;
	}

	// ---------------------------------------------------------------- what an XML type refuses

	default int trier(int position, WDObjet[] criteres) {
		refuse("Trie");
		return 0;
	}

	default int trierParProcedure(WDCallback2 procedure, int nbParametres, int nbSupplementaires, WDObjet[] supplementaires) {
		refuse("Trie");
		return 0;
	}

	default void echangerElements(int premier, int second) {
		refuse("Echange");
	}

	default void deplacerElement(int origine, int destination) {
		refuse("Deplace");
	}

	default void parcourirParProcedure(int position, WDCallback2 procedure) {
		refuse("Parcourt");
	}

	default void inverser() {
		refuse("Inverse");
	}

	default void melanger() {
		refuse("Mélange");
	}

	default int callIndexed(int indice, WDObjet[] parametres) {
		refuse("[]");
		return 0;
	}

	default int invokeMethod(WDCallback2 methode, int indiceRetour, int indice, WDObjet[] parametres) {
		refuse(String.valueOf(methode));
		return 0;
	}

	default void throwUnsupported() {
		refuse("");
	}

	default void throwUnsupportedIndex(int indice, int nbParametres) {
		refuse("[]");
	}

	default void throwUnsupportedIndexed(int indice, int nbParametres) {
		refuse("[]");
	}

	default void throwUnsupportedMethod(int indiceRetour, WDCallback2 methode) {
		refuse(String.valueOf(methode));
	}

	default void throwUnsupportedAction() {
		refuse("");
	}

	private WDObjet refuse(String operation) {
		WDErreurManager.raiseError("Opération " + operation + " impossible sur le type " + getClass().getSimpleName() + ".");
		return null;
	}
}
