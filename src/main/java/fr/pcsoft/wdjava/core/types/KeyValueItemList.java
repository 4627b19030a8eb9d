/*
 * Keeps a collection's elements in order while mirroring each add, replace, remove and clear into
 * the collection's index by key; when that index is null, only the list changes.
 */
package fr.pcsoft.wdjava.core.types;

import java.util.ArrayList;

import fr.pcsoft.wdjava.core.KeyValueEntry;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * The elements of a collection by key, in their order; the collection's index by key follows each change.
 */
final class KeyValueItemList<K, V extends WDObjet, T extends WDObjet & KeyValueEntry<K, V>> extends ArrayList<T> {

	private final WDKeyValueCollection<K, V, T> collection;

	KeyValueItemList(WDKeyValueCollection<K, V, T> collection) {
		this.collection = collection;
	}

	@Override
	public boolean add(T element) {
		indexer(element);
		return super.add(element);
	}

	@Override
	public void add(int position, T element) {
		indexer(element);
		super.add(position, element);
	}

	@Override
	public T set(int position, T element) {
		// Unindexes the old element before indexing the new one, so replacing an element with one
		// of the same key leaves the new entry in the index.
		desindexer(get(position));
		indexer(element);
		return super.set(position, element);
	}

	@Override
	public T remove(int position) {
		// Removes first, so the element whose key must be dropped is known.
		T element = super.remove(position);
		desindexer(element);
		return element;
	}

	@Override
	public void clear() {
		if (collection.index != null) {
			collection.index.clear();
		}
		super.clear();
	}

	private void indexer(T element) {
		if (collection.index != null) {
			collection.index.put(element.getKey(), element);
		}
	}

	private void desindexer(T element) {
		if (collection.index != null && element != null) {
			collection.index.remove(element.getKey());
		}
	}
}
