package fr.pcsoft.wdjava.core.types.collection;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursCreator;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.utils.RandomUtils;

/**
 * A WLangage collection of objects (the services of a Bluetooth device, the records of an NFC tag, the actions of a
 * notification, the tags of an edit control...): its elements, read by position (from 0) or by name, walked by FOR EACH,
 * and the array operations (add, insert, delete, swap, move, sort...). A subclass keeps its elements in the list it
 * returns from {@link #getList()} (created in {@link #initList()}), or overrides the operations it supports.
 * <p>
 * Each operation is known to the subclasses under several names: the names form one chain of delegates, the first name
 * overridden wins; the last one holds the default body, working on the list.
 */
public abstract class WDCollectionBase<T extends WDObjet> extends WDObjet implements ObjetCollection, IWDParcoursCreator, Iterable<T> {

	protected WDCollectionBase() {
		initList();
	}

	// ---------------------------------------------------------------- the list of the elements

	public List<T> getList() {
		return getItems();
	}

	public List<T> getItems() {
		return getElements();
	}

	/** The list that holds the elements, or null when the subclass keeps them elsewhere. */
	public List<T> getElements() {
		return null;
	}

	public void initList() {
		initialize();
	}

	public void initialize() {
		initItems();
	}

	public void initItems() {
		initCollection();
	}

	/** Creates the list of the elements (empty). */
	public void initCollection() {
	}

	@Override
	public Iterator<T> iterator() {
		List<T> liste = getList();
		return liste != null ? liste.iterator() : Collections.<T>emptyList().iterator();
	}

	// ---------------------------------------------------------------- type of the elements

	public Class getElementClass() {
		return getClasseElement();
	}

	public Class getClasseElement() {
		return getItemClass();
	}

	public Class getItemClass() {
		return getWDClass();
	}

	/** The class of the elements. */
	public Class getWDClass() {
		return WDObjet.class;
	}

	public int getElementType() {
		return getCodeTypeElement();
	}

	public int getCodeTypeElement() {
		return getCollectionTypeId();
	}

	public int getCollectionTypeId() {
		return getCollectionType();
	}

	public int getCollectionType() {
		return getType();
	}

	public int getType() {
		return getTypeCode();
	}

	/** The WLangage type code of the elements (0: not given). */
	public int getTypeCode() {
		return 0;
	}

	/** A new element, not yet in the collection. */
	protected T createElement() {
		return creerElement();
	}

	public T creerElement() {
		return createItem();
	}

	protected T createItem() {
		return createDefaultItem();
	}

	protected T createDefaultItem() {
		return create();
	}

	@SuppressWarnings("unchecked")
	public T create() {
		return (T) getDefaultValue();
	}

	/** A new element: an instance of the element class, else a value of the element type. */
	public WDObjet getDefaultValue() {
		Class classe = getElementClass();
		if (classe != null && classe != WDObjet.class && WDObjet.class.isAssignableFrom(classe)) {
			try {
				return (WDObjet) classe.newInstance();
			} catch (Exception e) {
				// no constructor without parameter: a value of the element type
			}
		}
		return WDObjectFactory.createForType(getElementType());
	}

	/** The variable that FOR EACH fills with each element. */
	@Override
	public WDObjet getVariable() {
		return createElement();
	}

	public boolean isReadOnly() {
		return false;
	}

	/** The positions that the operations take start at 1. */
	public boolean isIndexBase1() {
		return true;
	}

	// ---------------------------------------------------------------- reading

	@Override
	public long getNbElements() {
		return getElementCount();
	}

	@Override
	public long getElementCount() {
		return getNombreElements();
	}

	public long getNombreElements() {
		return getSize();
	}

	@Override
	public long getSize() {
		List<T> liste = getList();
		return liste != null ? liste.size() : 0;
	}

	@Override
	@SuppressWarnings("unchecked")
	public T getElementAt(long indice) {
		return (T) getElement(indice);
	}

	@Override
	public T getElementAt(int indice) {
		return getElementAt((long) indice);
	}

	public WDObjet getElement(long indice) {
		return getItem(indice);
	}

	public WDObjet getItem(long indice) {
		return getByKey(indice);
	}

	/** The element at a position from 0, or null. */
	public WDObjet getByKey(long indice) {
		List<T> liste = getList();
		return liste != null && indice >= 0 && indice < liste.size() ? liste.get((int) indice) : null;
	}

	/** The element at a WLangage position (from 1). */
	@Override
	public WDObjet get(int indice) {
		WDObjet element = getElementAt(ValueConverter.decrementIfPositive(indice));
		if (element == null) {
			throw new WDException(messageOperation("[" + indice + "]"));
		}
		return element;
	}

	@Override
	public WDObjet getElement(String nom, boolean exception) {
		return getParCle(nom, exception);
	}

	public WDObjet getParCle(String nom, boolean exception) {
		return getItem(nom, exception);
	}

	public WDObjet getItem(String nom, boolean exception) {
		return getByName(nom, exception);
	}

	public WDObjet getByName(String nom, boolean exception) {
		return getNamedProperty(nom, exception);
	}

	/** The element of the given name (by default, a property of the collection). */
	public WDObjet getNamedProperty(String nom, boolean exception) {
		return super.getElement(nom, exception);
	}

	/** The n-th element (from 1) of the given name. */
	public WDObjet get(String nom, int rang) {
		if (rang != 1) {
			throw new WDException(messageOperation("[" + nom + ", " + rang + "]"));
		}
		return get(nom);
	}

	public WDObjet get(WDObjet nom, int rang) {
		return get(nom.getString(), rang);
	}

	// ---------------------------------------------------------------- FOR EACH

	public IWDParcours createParcours(WDObjet variable, WDObjet compteur, WDObjet indice, WDObjet valeur, boolean inverse, boolean option) {
		return creerParcours(variable, compteur, indice, valeur, inverse, option);
	}

	@Override
	public IWDParcours creerParcours(WDObjet variable, WDObjet compteur, WDObjet indice, WDObjet valeur, boolean inverse, boolean option) {
		return createTraversal(variable, compteur, indice, valeur, inverse, option);
	}

	public IWDParcours createTraversal(WDObjet variable, WDObjet compteur, WDObjet indice, WDObjet valeur, boolean inverse, boolean option) {
		return new CollectionParcours(this, variable, compteur, indice, inverse, option);
	}

	// ---------------------------------------------------------------- changes

	private void checkModifiable(String operation) {
		if (isReadOnly() || getList() == null) {
			throw new WDException(messageOperation(operation));
		}
	}

	/** The value to put in the collection: the value itself when it is an element, else a new element set to it. */
	@SuppressWarnings("unchecked")
	private T toElement(WDObjet valeur) {
		Object element = valeur.checkType(getElementClass());
		if (element != null) {
			return (T) element;
		}
		T nouveau = createElement();
		nouveau.setValeur(valeur);
		return nouveau;
	}

	public int add(WDObjet valeur) {
		return ajouter(valeur, 0);
	}

	public int ajouter(WDObjet valeur, int mode) {
		return addItem(valeur, mode);
	}

	public int addItem(WDObjet valeur, int mode) {
		return writeValue(valeur, mode);
	}

	/** Adds an element at the end; returns its position (from 1). */
	public int writeValue(WDObjet valeur, int mode) {
		checkModifiable("Ajoute");
		List<T> liste = getList();
		liste.add(toElement(valeur));
		return liste.size();
	}

	public void addWithKey(WDObjet valeur, WDObjet cle, int mode) {
		throw new WDException(messageOperation("AjouteLigne"));
	}

	public int insert(WDObjet valeur, int position) {
		inserer(valeur, new fr.pcsoft.wdjava.core.types.WDEntier4(position), 0);
		return position;
	}

	/** Inserts an element at a position (from 1). */
	public void inserer(WDObjet valeur, WDObjet position, int mode) {
		checkModifiable("Insère");
		List<T> liste = getList();
		int indice = Math.min(Math.max(ValueConverter.decrementIfPositive(position.getInt()), 0), liste.size());
		liste.add(indice, toElement(valeur));
	}

	public int insertValues(int position, WDObjet[] valeurs) {
		for (int i = 0; i < valeurs.length; i++) {
			insert(valeurs[i], position + i);
		}
		return valeurs.length;
	}

	/** Replaces the element at a position (from 1). */
	public void setValue(WDObjet valeur, WDObjet position, int mode) {
		checkModifiable("Affecte");
		getList().set(ValueConverter.decrementIfPositive(position.getInt()), toElement(valeur));
	}

	public int supprimer(WDObjet position) {
		return removeAt(position);
	}

	/** Deletes the element at a position (from 1); returns 1 when it was deleted. */
	public int removeAt(WDObjet position) {
		checkModifiable("Supprime");
		List<T> liste = getList();
		int indice = ValueConverter.decrementIfPositive(position.getInt());
		if (indice < 0 || indice >= liste.size()) {
			return 0;
		}
		liste.remove(indice);
		return 1;
	}

	public void removeFirst() {
		removeRange(1, 1);
	}

	public void removeLast() {
		removeRange((int) getNbElements(), 1);
	}

	/** Deletes a number of elements from a position (from 1). */
	public void removeRange(int position, int nombre) {
		checkModifiable("Supprime");
		List<T> liste = getList();
		int debut = ValueConverter.decrementIfPositive(position);
		liste.subList(Math.max(debut, 0), Math.min(debut + nombre, liste.size())).clear();
	}

	public void removeAll() {
		supprimerTout();
	}

	public void supprimerTout() {
		deleteAll();
	}

	public void deleteAll() {
		clear();
	}

	public void clear() {
		clearValue();
	}

	/** Deletes all the elements. */
	public void clearValue() {
		checkModifiable("SupprimeTout");
		getList().clear();
	}

	@Override
	public void razVariable() {
		List<T> liste = getList();
		if (liste != null) {
			liste.clear();
		}
	}

	public void swap(int premier, int second) {
		echanger(premier, second);
	}

	public void echanger(int premier, int second) {
		setIndexed(premier, second);
	}

	/** Swaps two elements (positions from 1). */
	public void setIndexed(int premier, int second) {
		checkModifiable("Echange");
		Collections.swap(getList(), ValueConverter.decrementIfPositive(premier), ValueConverter.decrementIfPositive(second));
	}

	public void move(int origine, int destination) {
		deplacer(origine, destination);
	}

	public void deplacer(int origine, int destination) {
		setIndexedRange(origine, destination);
	}

	/** Moves an element to another position (positions from 1). */
	public void setIndexedRange(int origine, int destination) {
		checkModifiable("Déplace");
		List<T> liste = getList();
		liste.add(ValueConverter.decrementIfPositive(destination), liste.remove(ValueConverter.decrementIfPositive(origine)));
	}

	public void reverse() {
		inverser();
	}

	public void inverser() {
		checkModifiable("Inverse");
		Collections.reverse(getList());
	}

	public void shuffle() {
		melanger();
	}

	public void melanger() {
		checkModifiable("Mélange");
		Collections.shuffle(getList(), RandomUtils.random);
	}

	public int sortByCriteria(int sens, WDObjet[] criteres) {
		return trier(sens, criteres);
	}

	/** Sorts on criteria: a collection of objects has no sort of its own. */
	public int trier(int sens, WDObjet[] criteres) {
		throw new WDException(messageOperation("Trie"));
	}

	public void sortWithProcedure(int mode, WDCallback2 procedure) {
		setCallback(mode, procedure);
	}

	public void setCallback(int mode, WDCallback2 procedure) {
		rechercherParProcedure(mode, procedure);
	}

	public void rechercherParProcedure(int mode, WDCallback2 procedure) {
		filter(mode, procedure);
	}

	public void filter(int mode, WDCallback2 procedure) {
		throw new WDException(messageOperation(String.valueOf(procedure)));
	}

	public int partialSort(WDCallback2 procedure, int mode, int nombre, WDObjet[] parametres) {
		return addWithCallback(procedure, mode, nombre, parametres);
	}

	public int addWithCallback(WDCallback2 procedure, int mode, int nombre, WDObjet[] parametres) {
		return trierParProcedure(procedure, mode, nombre, parametres);
	}

	public int trierParProcedure(WDCallback2 procedure, int mode, int nombre, WDObjet[] parametres) {
		return invokeCallback(procedure, mode, nombre, parametres);
	}

	public int invokeCallback(WDCallback2 procedure, int mode, int nombre, WDObjet[] parametres) {
		throw new WDException(messageOperation(String.valueOf(procedure)));
	}

	public void applyCallback(WDObjet procedure, WDObjet evenement, int mode) {
		throw new WDException(messageOperation(procedure.getString()));
	}

	public int callMethod(int methode, WDObjet[] parametres) {
		throw new WDException(messageOperation(String.valueOf(methode)));
	}

	// ---------------------------------------------------------------- copy

	/** A copy of the collection with copies of its elements. */
	@Override
	@SuppressWarnings("unchecked")
	public WDObjet getClone() {
		WDCollectionBase<T> copie = (WDCollectionBase<T>) super.getClone();
		List<T> source = getList();
		copie.initList();
		List<T> cible = copie.getList();
		if (source != null && cible != null && cible != source) {
			for (T element : source) {
				cible.add((T) element.getClone());
			}
		}
		return copie;
	}
}
