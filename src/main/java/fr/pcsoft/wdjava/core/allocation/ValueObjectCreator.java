package fr.pcsoft.wdjava.core.allocation;

/**
 * A creator that can also build its value from a number (WDObjectFactory.createFromClassName).
 */
public interface ValueObjectCreator<T> extends ObjectCreator<T> {
	T createFromValue(long valeur);
}
