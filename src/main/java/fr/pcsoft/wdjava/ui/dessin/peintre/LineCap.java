package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Shape of the ends of a stroke.
 */
public enum LineCap
{
	BUTT,
	ROUNDED
}
