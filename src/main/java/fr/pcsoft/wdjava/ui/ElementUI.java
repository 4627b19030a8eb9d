package fr.pcsoft.wdjava.ui;

/**
 * An element of a window's tree, as a visitor of the window's children receives it.
 */
public interface ElementUI
{
	String getName();
}
