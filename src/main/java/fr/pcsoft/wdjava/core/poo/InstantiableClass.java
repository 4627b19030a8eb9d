package fr.pcsoft.wdjava.core.poo;

/**
 * An object whose class the runtime may instantiate by itself (its constructor without parameters) when an
 * object variable is reset or allocated.
 */
public interface InstantiableClass extends HFSession {
}
