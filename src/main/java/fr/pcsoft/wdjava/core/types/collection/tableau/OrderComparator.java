package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Comparator;

/**
 * Orders the elements by their value, ascending or descending.
 */
class OrderComparator implements Comparator<WDObjet> {

	private final boolean croissant;

	OrderComparator(boolean croissant) {
		this.croissant = croissant;
	}

	@Override
	public int compare(WDObjet a, WDObjet b) {
		int r = a.opInf(b) ? -1 : (a.opSup(b) ? 1 : 0);
		return croissant ? r : -r;
	}
}
