/*
 * HashMap whose get, containsKey, put and remove first pass the key through
 * StringUtils.fitToLength with keyLength. Keys that differ but fit to the same string therefore
 * share one entry.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.HashMap;

public class KeyLengthMap<T> extends HashMap<String, T> {
	private int keyLength = 0;

	/* (non-Javadoc)
	 * @see java.util.HashMap#get(java.lang.Object)  
	 */
	@Override
	public T get(Object key) {
		return super.get(normalizeKey(key));
	}

	/**
	 * Uses key.toString(), so a null key throws NullPointerException before the map is reached.
	 */
	private final String normalizeKey(Object key) {
		return StringUtils.fitToLength(key.toString(), keyLength, 0);
	}

	/* (non-Javadoc)
	 * @see java.util.HashMap#containsKey(java.lang.Object)  
	 */
	@Override
	public boolean containsKey(Object key) {
		return super.containsKey(normalizeKey(key));
	}

	/**
	 * @param keyLength
	 */
	public KeyLengthMap(int keyLength) {
		super();
		this.keyLength = keyLength;
	}

	/* (non-Javadoc)
	 * @see java.util.HashMap#put(java.lang.Object, java.lang.Object)  
	 */
	@Override
	public T put(String key, T value) {
		return super.put(normalizeKey(key), value);
	}

	/* (non-Javadoc)
	 * @see java.util.HashMap#remove(java.lang.Object)  
	 */
	@Override
	public T remove(Object key) {
		return super.remove(normalizeKey(key));
	}
}
