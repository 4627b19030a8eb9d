package fr.pcsoft.wdjava.pdf;

/**
 * How pages are fitted to the view: not at all (native size), to its width, to its height, or whole.
 */
public enum FitMode
{
	NONE, WIDTH, HEIGHT, BOTH
}
