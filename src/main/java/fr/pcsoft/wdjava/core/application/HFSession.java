package fr.pcsoft.wdjava.core.application;

/**
 * An element of a project that has a name (a window): the groupware checks it against its project.
 */
public interface HFSession {

	String getName();

	WDProjet getProjet();
}
