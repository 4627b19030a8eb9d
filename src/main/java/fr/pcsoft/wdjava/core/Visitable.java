package fr.pcsoft.wdjava.core;

/**
 * An element that hands itself to a visitor.
 */
public interface Visitable<T> {

	void accept(ElementVisitor<T> visiteur);
}
