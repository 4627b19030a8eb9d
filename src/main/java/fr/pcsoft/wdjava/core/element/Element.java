package fr.pcsoft.wdjava.core.element;

/**
 * An element of the WLangage code (a class, a structure) that the runtime describes.
 */
public interface Element {

	/** The name of the element. */
	String getName();
}
