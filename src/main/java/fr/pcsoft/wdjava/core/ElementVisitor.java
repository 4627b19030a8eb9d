package fr.pcsoft.wdjava.core;

/**
 * Does something with each element that it is given (a member of a class...). A visitor gives its work under one
 * of the two names its callers use (visit, visiter); each name calls the other by default.
 */
public interface ElementVisitor<T> {

	default void visit(T element) {
		visiter(element);
	}

	default void visiter(T element) {
		visit(element);
	}
}
