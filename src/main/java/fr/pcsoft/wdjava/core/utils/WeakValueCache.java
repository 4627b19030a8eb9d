/*
 * Caches values per key through weak references. Missing values are built with the subclass's
 * createValue and stored in a map that createMap makes on first use.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDObjet;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class WeakValueCache<K, T extends WDObjet> {

	private Map<K, WeakReference<T>> cache = null;

	public T get(K key) {
		T result = getIfAlive(key);

		if (result != null) {
			return result;
		}
		result = createValue(key);

		if (result != null && !result.isReleased()) {
			if (cache == null) {
				cache = createMap();
			}
			cache.put(key, new WeakReference<T>(result));
		}
		return result;
	}

	/**
	 * Entries whose value was collected or released are removed and reported as absent, which
	 * makes get rebuild them.
	 */
	private T getIfAlive(K key) {
		if (cache != null) {
			WeakReference<T> valueRef = cache.get(key);

			if (valueRef != null) {
				T value = valueRef.get();

				if (value != null && !value.isReleased()) {
					return value;
				}
				cache.remove(key);
			}
		}
		return null;
	}

	public final void clear() {
		if (cache != null) {
			cache.clear();
		}
	}

	protected abstract T createValue(K key);

	protected abstract Map<K, WeakReference<T>> createMap();

}
