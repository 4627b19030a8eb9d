package fr.pcsoft.wdjava.core.navigation;

/**
 * How a list reads its data source: all of it in memory, or the records it shows, read directly.
 */
public enum AccessMode
{
	MEMORY,
	DIRECT_ACCESS
}
