package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * A WLangage array of one or more dimensions: the last dimension holds the elements, the others hold sub-arrays (one
 * per index). Indexes are WLangage indexes, from 1.
 */
public abstract class TableauBase extends WDObjet implements TableauSource, ObjetCollection, fr.pcsoft.wdjava.core.parcours.IWDParcoursCreator {

	/** Sub-arrays of the first dimension (when the array has more than one dimension), else null. */
	protected TableauBase[] children;
	/** Elements (when this is the last dimension), else null. */
	protected ArrayList<WDObjet> elements;
	/** Number of indexes of this dimension. */
	protected int size;
	/** Number of dimensions of the whole array. */
	protected int depth;
	/** Position of the dimension under this one in {@link #dims}. */
	protected int offset;
	/** Size of the second dimension. */
	protected int secondSize;
	/** Sizes of the dimensions. */
	protected int[] dims;
	/** WLangage type of the elements, and their allocator (class elements). */
	protected int type;
	protected IWDAllocateur allocateur;
	/** Position (from 0) of the last element found by a search, -1 when none. */
	protected int nativeMode;
	/** 1: allocated, 4: fixed size. */
	protected int flags;

	// ---------------------------------------------------------------- what each kind of array does

	public abstract void loadFromDelimited(String text, String rowSeparator, String columnSeparator);

	public abstract boolean isTableauSimple();

	protected abstract boolean isSameKind(TableauBase other);

	public abstract void assign(TableauSource source);

	protected abstract void resetElements();

	public abstract int binarySearch(WDObjet[] values, WDObjet[] searched, int column, WDCallback callback);

	public abstract int findWithCallback(WDObjet[] values, WDObjet[] searched, int mode, int start, int column, WDCallback callback);

	public abstract int findByTypes(WDObjet[] values, String[] memberNames, WDObjet[] searched, int mode, int start);

	public abstract int findByKey(WDObjet[] values, WDObjet[] searched, String[] memberNames);

	public abstract int findMatch(WDObjet[] values, WDObjet[] searched, int mode, int start, int[] columns);

	public abstract void deleteAt(WDObjet position);

	public abstract void insertAt(WDObjet position, WDObjet... values);

	@Override
	public abstract int add(WDObjet... values);

	public abstract void appendToBuffer(StringBuffer buffer, String rowSeparator, String columnSeparator);

	public abstract void splitAndSet(String text);

	public abstract void reverse();

	public abstract void shuffle();

	public abstract void allouerTableau(int remainingDimensions, int[] dimensions, int dimensionIndex, IWDAllocateur allocateur);

	public abstract void allouerTableau(int remainingDimensions, int[] dimensions, int dimensionIndex, int type);

	public abstract void sort(WDCallback callback);

	public abstract void sortBySpec(String spec);

	public abstract void sortOrdered(boolean ascending);

	public abstract void sortByColumn(int column, boolean ascending);

	public abstract void sortByKeys(int[] columns);

	public abstract int removeAt(int position);

	public abstract void swap(int first, int second);

	public abstract void moveElement(int from, int to);

	public abstract void reset();

	public abstract void redimension(int[] dimensions, int dimensionIndex);

	public abstract void append(WDObjet value);

	public abstract int appendElement(WDObjet value, int options);

	public abstract int insertElement(WDObjet value, int position, int options);

	// ---------------------------------------------------------------- shape

	public final int getNbDimensions() {
		return depth;
	}

	@Override
	public final int getDimensionCount() {
		return getNbDimensions();
	}

	public final int[] getDimensions() {
		return dims != null ? dims.clone() : new int[0];
	}

	/** Number of columns of a two-dimension array. */
	public final int getNbColumns() {
		return secondSize;
	}

	public final int getTypeElement() {
		return type;
	}

	@Override
	public final int getElementType() {
		return getTypeElement();
	}

	@Override
	public final IWDAllocateur getAllocator() {
		return allocateur;
	}

	public final boolean isTableauFixe() {
		return (flags & 4) != 0;
	}

	/** A fixed array cannot be sorted by the functions that change its order. */
	protected final boolean isSortForbidden() {
		return false;
	}

	@Override
	public boolean isValid() {
		return (flags & 1) != 0;
	}

	@Override
	public boolean isInstanceLocale() {
		return false;
	}

	@Override
	public int getTraversalType() {
		return type;
	}

	public final ArrayList<WDObjet> getElements() {
		return elements;
	}

	public final TableauBase[] getChildren() {
		return children;
	}

	@Override
	public boolean isTableau() {
		return true;
	}

	@Override
	public boolean isTableauAssociatif() {
		return false;
	}

	// ---------------------------------------------------------------- elements

	/** Number of elements of the whole array. */
	@Override
	public long getNbElements() {
		if (elements != null) {
			return elements.size();
		}
		long total = 0;
		if (children != null) {
			for (TableauBase enfant : children) {
				total += enfant.getNbElements();
			}
		}
		return total;
	}

	/** The element at a WLangage index (from 1) counted over the whole array, row after row. */
	public WDObjet getElement(long indice) {
		return getElementAt(indice - 1);
	}

	@Override
	public WDObjet getElementAt(long position) {
		if (elements != null) {
			return position >= 0 && position < elements.size() ? elements.get((int) position) : null;
		}
		if (children != null) {
			for (TableauBase enfant : children) {
				long n = enfant.getNbElements();
				if (position < n) {
					return enfant.getElementAt(position);
				}
				position -= n;
			}
		}
		return null;
	}

	/** Sets the element at a WLangage index (from 1) counted over the whole array. */
	public void setElement(long indice, WDObjet valeur) {
		WDObjet element = getElement(indice);
		if (element != null) {
			element.setValeur(valeur);
		}
	}

	/** The element (last dimension) or the row (other dimensions) at a WLangage index, from 1. */
	@Override
	public WDObjet get(int indice) {
		if (indice < 1 || indice > size) {
			throw new WDException("Indice " + indice + " hors du tableau (" + size + " éléments)");
		}
		int position = ValueConverter.decrementIfPositive(indice);
		return elements != null ? elements.get(position) : children[position];
	}

	/** Inserts an element at a WLangage position (given as a value). */
	protected void insertElementAt(WDObjet valeur, WDObjet position, int options) {
		insertElement(valeur, position.getInt(), options);
	}

	@Override
	public void clear() {
		reset();
	}

	/** Compares an element with the searched values through a procedure: 0 when it matches. */
	protected int findWithCallbackAt(WDObjet element, WDObjet[] searched, WDCallback callback) {
		WDObjet[] parametres = new WDObjet[searched.length + 1];
		parametres[0] = element;
		System.arraycopy(searched, 0, parametres, 1, searched.length);
		WDObjet resultat = callback.execute(parametres);
		return resultat != null ? resultat.getInt() : -1;
	}

	/** The extractor of a member (a field of the class) or a property (..Name) of the elements. */
	protected ValueExtractor createValueExtractor(Class classeWD, String nom) {
		for (Class<?> c = classeWD; c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equalsIgnoreCase(nom) || f.getName().equalsIgnoreCase(ValueConverter.toIdentifier(nom, "mWD_"))) {
					f.setAccessible(true);
					return new FieldExtractor(this, f);
				}
			}
		}
		EWDPropriete propriete = EWDPropriete.fromName(nom);
		if (propriete == null) {
			throw new WDException("Membre <" + nom + "> inconnu");
		}
		return new PropertyExtractor(this, propriete);
	}

	ValueExtractor createExtractor(Class classeWD, String nom) {
		return createValueExtractor(classeWD, nom);
	}

	// ---------------------------------------------------------------- FOR EACH

	/** A FOR EACH walks the elements of an array of one dimension. */
	public boolean isTraversable() {
		return getNbDimensions() == 1;
	}

	@Override
	public fr.pcsoft.wdjava.core.parcours.IWDParcours creerParcours(WDObjet variable, WDObjet compteur, WDObjet cle, WDObjet filtre, boolean inverse, boolean option) {
		return new TypedTraversal(this, this, variable, compteur, cle, inverse, option);
	}

	/** A variable of the type of the elements (the loop variable). */
	@Override
	public WDObjet getVariable() {
		return WDObjectFactory.createAllocatedDefault(getTypeElement(), allocateur);
	}

	// ---------------------------------------------------------------- as a value

	@Override
	public int getTypeVar() {
		return 33;
	}

	@Override
	public String getNomType() {
		return "Tableau";
	}

	@Override
	public WDEntier4 getOccurrence() {
		return new WDEntier4((int) getNbElements());
	}

	/** Assigning an array copies the other array; another value is an error. */
	@Override
	public void setValeur(WDObjet valeur) {
		TableauSource source = valeur.checkType(TableauSource.class);
		if (source == null) {
			throw new WDException(messageAffectation(valeur.getNomType()));
		}
		assign(source);
	}

	@Override
	public void razVariable() {
		reset();
	}

	@Override
	public String getString() {
		StringBuffer sb = new StringBuffer();
		appendToBuffer(sb, "\r\n", "\t");
		return sb.toString();
	}
}
