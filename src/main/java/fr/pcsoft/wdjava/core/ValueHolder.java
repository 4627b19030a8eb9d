package fr.pcsoft.wdjava.core;

/**
 * A value that a method gives back beside its result.
 */
public class ValueHolder<T> {

	private T valeur;

	public ValueHolder() {
	}

	public ValueHolder(T valeur) {
		this.valeur = valeur;
	}

	public T get() {
		return valeur;
	}

	public void set(T valeur) {
		this.valeur = valeur;
	}
}
