package fr.pcsoft.wdjava.core;

/**
 * An element of a collection by key: its key and its value (none until one is given). The names its users give each
 * member (getCle/getKey, getValeurBrute/getValue, isExiste/hasValue, estCle/isSerializable) call each other.
 */
public interface KeyValueEntry<K, V> {

	default K getCle() {
		return getKey();
	}

	default K getKey() {
		return getCle();
	}

	/** The value, or null when none was given. */
	default V getValeurBrute() {
		return getValue();
	}

	default V getValue() {
		return getValeurBrute();
	}

	default boolean isExiste() {
		return hasValue();
	}

	default boolean hasValue() {
		return isExiste();
	}

	/** True for an element that has a key (the elements that a collection writes when it is serialized). */
	default boolean estCle() {
		return isSerializable();
	}

	default boolean isSerializable() {
		return estCle();
	}
}
