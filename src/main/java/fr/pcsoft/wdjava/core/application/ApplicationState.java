package fr.pcsoft.wdjava.core.application;

/**
 * The states of the application, in the order in which it goes through them.
 */
public enum ApplicationState {
	NOT_LAUNCHED,
	STARTING,
	FOREGROUND,
	BACKGROUND,
	TERMINATING,
	CRASHED
}
