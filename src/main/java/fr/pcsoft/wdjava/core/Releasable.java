package fr.pcsoft.wdjava.core;

/**
 * An object that holds resources to free.
 */
public interface Releasable {
	void release();
}
