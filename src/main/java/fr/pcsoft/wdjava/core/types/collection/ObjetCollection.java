package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A WLangage value that holds elements (an array, a list, the nodes of a document...): its number of elements and
 * its element at a position from 0. The other names its callers use delegate to these two.
 */
public interface ObjetCollection {

	/** Number of elements. */
	long getNbElements();

	/** The element at the given position (from 0). */
	WDObjet getElementAt(long indice);

	default int getCount() {
		return (int) getNbElements();
	}

	default long getElementCount() {
		return getNbElements();
	}

	default long getSize() {
		return getNbElements();
	}

	default int size() {
		return (int) getNbElements();
	}

	default WDObjet getElementAt(int indice) {
		return getElementAt((long) indice);
	}

	default WDObjet getElement(int indice) {
		return getElementAt((long) indice);
	}

	default WDObjet lireElement(long indice) {
		return getElementAt(indice);
	}

	default WDObjet lireElement(int indice) {
		return getElementAt((long) indice);
	}
	/**
	 * @param indice from 0, as getElementAt
	 */
	default WDObjet get(int indice) {
		return getElementAt((long) indice);
	}

	/** The element at that place (the name the arrays' bridges use: IndexedCollection). */
	default WDObjet getAt(long indice) {
		return getElementAt(indice);
	}
}
