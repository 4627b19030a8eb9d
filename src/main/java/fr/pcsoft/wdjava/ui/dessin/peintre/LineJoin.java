package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Shape of the corners where two segments of a stroke meet.
 */
public enum LineJoin
{
	MITER,
	BEVEL,
	ROUND
}
