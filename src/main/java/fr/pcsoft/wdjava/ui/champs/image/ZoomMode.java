package fr.pcsoft.wdjava.ui.champs.image;

/**
 * How the user may zoom an image: not at all, or by pinching.
 */
public enum ZoomMode
{
	AUCUN,
	SIMPLE
}
