package fr.pcsoft.wdjava.core.poo;

/**
 * A structure (or a class used as one) whose members can be read from and written to delimited text, one member a
 * column (arrays of structures loaded from or saved to a text).
 */
public interface StructuredElement {

	/** Sets the members from the columns of a row, in the order of the members. */
	void chaineVersMembre(String[] colonnes);

	/** The members' values joined by the separator. */
	String membresVersChaine(String separateur);
}
