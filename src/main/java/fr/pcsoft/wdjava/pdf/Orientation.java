package fr.pcsoft.wdjava.pdf;

/**
 * How pages follow one another.
 */
public enum Orientation
{
	VERTICAL, HORIZONTAL
}
