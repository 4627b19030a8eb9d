package fr.pcsoft.wdjava.core.application;

/**
 * An element of a project that has a name (a window, a report...): it knows its project.
 */
public interface ElementProjet
{
	String getName();

	WDProjet getProjet();
}
