package fr.pcsoft.wdjava.core.application;

/**
 * The sections of the application's settings.
 */
public enum ConfigSection {
	APP,
	TLM,
	GPW,
	DEBUG,
	SYSTEM
}
