package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * A WLangage array, as the functions that fill or read arrays see it.
 */
public interface TableauSource extends fr.pcsoft.wdjava.core.types.collection.ObjetCollection {

	/** Adds elements at the end; returns the position of the first one (from 1). */
	int add(WDObjet... valeurs);

	/** Empties the array. */
	void clear();

	IWDAllocateur getAllocator();

	int getDimensionCount();

	/** WLangage type of the elements. */
	int getElementType();

	/** Kind of traversal of the elements (FOR EACH). */
	int getTraversalType();

	/** True for an array that only lives during the current call (not copied into another object). */
	boolean isInstanceLocale();

	boolean isTableauAssociatif();

	boolean isValid();

}
