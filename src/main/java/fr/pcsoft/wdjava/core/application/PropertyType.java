package fr.pcsoft.wdjava.core.application;

/**
 * Where a property is read: the system's properties.
 */
public enum PropertyType {
	SYSTEM
}
