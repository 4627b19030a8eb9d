package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A WLangage FOR EACH loop: the generated code calls testParcours() before each pass, reads the loop variable and
 * calls finParcours() at the end.
 */
public interface IWDParcours {

	/** Moves to the next element; false when there is none left. */
	boolean testParcours();

	/** The loop ends: frees what it holds. */
	void finParcours();

	/** The variable that receives each element. */
	WDObjet getVariableParcours();

	/** The current element. */
	Object getElementCourant();

	/** What the loop goes through. */
	WDObjet getSource();

	/** Position of the current element (from 0). */
	int getIndex();

	/** Starts again from the first element. */
	void reset();

	void release();
}
