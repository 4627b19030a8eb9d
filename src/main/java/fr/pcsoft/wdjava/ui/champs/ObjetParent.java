package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.ObjetFils;

/**
 * An object that holds controls (a window, a container): its children by name.
 */
public interface ObjetParent {

	/** The child of the given name directly under this object, or null. */
	ObjetFils getFilsDirect(String nom);

	/** Forgets the child (its code must not run any more). */
	void removeObjAPCode(ObjetFils fils);
}
