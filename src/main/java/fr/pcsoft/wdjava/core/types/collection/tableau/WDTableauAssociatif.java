package fr.pcsoft.wdjava.core.types.collection.tableau;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursCreator;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.core.utils.HashCodes;

/**
 * A WLangage associative array: elements of one type found by a key of one type, in the order they were added.
 * tab[key] gives a slot ({@link LookupSlot}) that reads the element of the key (the default value when there is none)
 * and creates it when it is written; with duplicates, {@link #ajoute} gives a slot that always adds a new element. A
 * FOR EACH walks the elements in order ({@link TableauAssociatifCursor}), all of them or those of one key.
 * <p>
 * The nodes are chained in their order of insertion and kept by the hash of their key.
 */
public class WDTableauAssociatif extends WDObjet implements ObjetCollection, IWDParcoursCreator {

	/** Type of the keys (defaultType) and of the elements (valueType). */
	final int defaultType;
	final int valueType;
	final IWDAllocateur allocateur;
	/** The value read for a key that has no element. */
	final WDObjet defaultValue;
	/** Maximum length of a key taken into account (0: the whole key). */
	private final int optionsClef;
	private final boolean avecDoublons;

	private TableauNode premier = null;
	private TableauNode dernier = null;
	private int nbElements = 0;
	private Map<Integer, List<TableauNode>> parHash = new HashMap<Integer, List<TableauNode>>();

	public WDTableauAssociatif(boolean avecDoublons, int optionsClef, int typeCle, int typeElements, IWDAllocateur allocateur) {
		this.avecDoublons = avecDoublons;
		this.optionsClef = optionsClef;
		this.defaultType = typeCle;
		this.valueType = typeElements;
		this.allocateur = allocateur;
		this.defaultValue = WDObjectFactory.createAllocatedDefault(typeElements, allocateur);
	}

	public final int getOptionsClef() {
		return optionsClef;
	}

	public final int getTypeCle() {
		return defaultType;
	}

	public final int getTypeElements() {
		return valueType;
	}

	/** The hash of a key (of the key type). */
	final int hash(WDObjet cle) {
		return HashCodes.hashObject(cle, optionsClef, true, defaultType);
	}

	private WDObjet toCle(WDObjet cle) {
		WDObjet valeur = WDObjectFactory.createDefault(defaultType);
		valeur.setValeur(cle);
		return valeur;
	}

	private boolean isCle(TableauNode noeud, WDObjet cle, int hash) {
		return noeud.getHash() == hash && noeud.getKey().opEgal(cle);
	}

	// ---------------------------------------------------------------- access by key

	/** The slot of a key: reads its element, creates it when written. */
	@Override
	public WDObjet get(WDObjet cle) {
		return new LookupSlot(this, cle, hash(toCle(cle)));
	}

	@Override
	public WDObjet get(String cle) {
		return get(new fr.pcsoft.wdjava.core.types.WDChaine(cle));
	}

	@Override
	public WDObjet get(int cle) {
		return get(new WDEntier4(cle));
	}

	/** The slot that adds a new element of the key (an array with duplicates). */
	public WDObjet ajoute(WDObjet cle) {
		return new InsertingSlot(this, cle, hash(toCle(cle)));
	}

	/** The element of a key, or null. */
	static WDObjet lookup(WDTableauAssociatif tableau, WDObjet cle, int hash) {
		List<TableauNode> noeuds = tableau.parHash.get(hash);
		if (noeuds != null) {
			for (TableauNode noeud : noeuds) {
				if (tableau.isCle(noeud, cle, hash)) {
					return noeud.getValue();
				}
			}
		}
		return null;
	}

	/** Adds a node at the end of the array. */
	static void insertNode(WDTableauAssociatif tableau, TableauNode noeud) {
		List<TableauNode> noeuds = tableau.parHash.get(noeud.getHash());
		if (noeuds == null) {
			tableau.parHash.put(noeud.getHash(), noeuds = new ArrayList<TableauNode>(1));
		}
		noeuds.add(noeud);
		noeud.setPrevious(tableau.dernier);
		if (tableau.dernier != null) {
			tableau.dernier.setNext(noeud);
		} else {
			tableau.premier = noeud;
		}
		tableau.dernier = noeud;
		tableau.nbElements++;
	}

	/** Number of elements of a key. */
	int countOccurrences(WDObjet cle, int hash) {
		int nombre = 0;
		List<TableauNode> noeuds = parHash.get(hash);
		if (noeuds != null) {
			for (TableauNode noeud : noeuds) {
				if (isCle(noeud, cle, hash)) {
					nombre++;
				}
			}
		}
		return nombre;
	}

	/** Deletes the elements of a key; returns their number. */
	public int supprime(WDObjet cle) {
		WDObjet valeur = toCle(cle);
		int hash = hash(valeur);
		int nombre = 0;
		for (TableauNode noeud = getPremier(valeur, hash); noeud != null; noeud = getPremier(valeur, hash)) {
			retirer(noeud);
			nombre++;
		}
		return nombre;
	}

	private void retirer(TableauNode noeud) {
		parHash.get(noeud.getHash()).remove(noeud);
		if (noeud.getPrevious() != null) {
			noeud.getPrevious().setNext(noeud.getNext());
		} else {
			premier = noeud.getNext();
		}
		if (noeud.getNext() != null) {
			noeud.getNext().setPrevious(noeud.getPrevious());
		} else {
			dernier = noeud.getPrevious();
		}
		nbElements--;
	}

	// ---------------------------------------------------------------- walk in order (all nodes, or those of one key)

	private TableauNode filtrer(TableauNode noeud, WDObjet filtre, int hash, boolean avant) {
		while (noeud != null && filtre != null && !isCle(noeud, filtre, hash)) {
			noeud = avant ? noeud.getPrevious() : noeud.getNext();
		}
		return noeud;
	}

	TableauNode getPremier(WDObjet filtre, int hash) {
		return filtrer(premier, filtre, hash, false);
	}

	TableauNode getDernier(WDObjet filtre, int hash) {
		return filtrer(dernier, filtre, hash, true);
	}

	TableauNode getSuivant(TableauNode noeud, WDObjet filtre, int hash) {
		return filtrer(noeud.getNext(), filtre, hash, false);
	}

	TableauNode getPrecedent(TableauNode noeud, WDObjet filtre, int hash) {
		return filtrer(noeud.getPrevious(), filtre, hash, true);
	}

	@Override
	public IWDParcours creerParcours(WDObjet variable, WDObjet compteur, WDObjet cle, WDObjet filtre, boolean inverse, boolean copie) {
		return new TableauAssociatifCursor(this, variable, compteur, cle, filtre != null ? toCle(filtre) : null, inverse, copie);
	}

	@Override
	public WDObjet getVariable() {
		return WDObjectFactory.createAllocatedDefault(valueType, allocateur);
	}

	// ---------------------------------------------------------------- the array as a whole

	@Override
	public long getNbElements() {
		return nbElements;
	}

	@Override
	public WDObjet getElementAt(long indice) {
		TableauNode noeud = premier;
		for (long i = 0; noeud != null && i < indice; i++) {
			noeud = noeud.getNext();
		}
		return noeud != null && indice >= 0 ? noeud.getValue() : null;
	}

	@Override
	public WDEntier4 getOccurrence() {
		return new WDEntier4(nbElements);
	}

	@Override
	public boolean isTableau() {
		return true;
	}

	@Override
	public boolean isTableauAssociatif() {
		return true;
	}

	/** Deletes all the elements. */
	@Override
	public void razVariable() {
		premier = null;
		dernier = null;
		nbElements = 0;
		parHash = new HashMap<Integer, List<TableauNode>>();
	}

	@Override
	public WDObjet getClone() {
		WDTableauAssociatif copie = (WDTableauAssociatif) super.getClone();
		copie.razVariable();
		for (TableauNode noeud = premier; noeud != null; noeud = noeud.getNext()) {
			TableauNode copieNoeud = noeud.copy();
			copieNoeud.setPrevious(null);
			copieNoeud.setNext(null);
			insertNode(copie, copieNoeud);
		}
		return copie;
	}
}
