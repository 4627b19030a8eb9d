package fr.pcsoft.wdjava.ui;

/**
 * An object known by its name in the UI: the parent of a table column (ParentObjet), an entry of
 * the project's window list (the window names enumeration).
 */
public interface ColonneUi
{
	String getName();
}
