package fr.pcsoft.wdjava.core.application;

/**
 * An element of a project (a window, a report...): it knows its project.
 */
public interface ElementProjet
{
	WDProjet getProjet();
}
