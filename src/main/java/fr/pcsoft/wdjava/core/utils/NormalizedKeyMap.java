/*
 * Keeps insertion order like LinkedHashMap. Keys given to get, containsKey, put and remove first
 * pass through StringUtils.normalize with the mode set in the constructor, so keys that normalize
 * alike share one entry.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.LinkedHashMap;

public class NormalizedKeyMap<T>
		extends
			LinkedHashMap<String, T> {

	/**
	 * Paramètre de normalisation appliqué aux clés
	 */
	private int m_nNormalize = 0;

	@Override
	public T get(Object p_sKey) {
		return super.get(normalizeKey(p_sKey));
	}

	@Override
	public boolean containsKey(Object p_sKey) {
		return super.containsKey(normalizeKey(p_sKey));
	}

	@Override
	public T put(String p_sKey, T p_oValue) {
		return super.put(normalizeKey(p_sKey), p_oValue);
	}

	@Override
	public T remove(Object p_sKey) {
		return super.remove(normalizeKey(p_sKey));
	}

	public NormalizedKeyMap(final int p_nNormalize) {
		super();
		m_nNormalize = p_nNormalize;
	}

	/**
	 * Uses the key's toString, so a lookup matches any object whose text normalizes to a stored
	 * key.
	 */
	private final String normalizeKey(Object p_sKey) {
		return StringUtils
				.normalize(p_sKey.toString(), m_nNormalize, 0);
	}
}
