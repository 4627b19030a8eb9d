package fr.pcsoft.wdjava.core;

/**
 * An element of a collection indexed by key: its key and its value.
 */
public interface IWDKeyValue<K, V> {

	K getKey();

	V getValue();

	/** False for an element that is not written when the collection is serialized. */
	boolean isSerializable();

	/** True when a value was given to the element. */
	boolean hasValue();
}
