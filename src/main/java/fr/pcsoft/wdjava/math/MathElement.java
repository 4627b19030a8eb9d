package fr.pcsoft.wdjava.math;

/**
 * A named element of the math context (a matrix...), found by its name.
 */
public interface MathElement {

	String getName();

	/** Frees what the element holds. */
	void dispose();
}
