/*
 * Stores every key upper-cased with Locale.ROOT, and the overridden lookups, removals and
 * insertions upper-case their argument the same way, so "Name" and "NAME" reach one entry. Keys
 * read back from the map come out upper-cased, and a lookup with a non-String argument finds
 * nothing.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A map by name where names are compared regardless of case (as WL names are).
 */
public class StringKeyMap<V> extends HashMap<String, V>
{
	public StringKeyMap(int capacite)
	{
		super(capacite);
	}

	@Override
	public V put(String nom, V valeur)
	{
		return super.put(nom.toUpperCase(Locale.ROOT), valeur);
	}

	@Override
	public V get(Object nom)
	{
		return nom instanceof String ? super.get(((String) nom).toUpperCase(Locale.ROOT)) : null;
	}

	@Override
	public boolean containsKey(Object nom)
	{
		return nom instanceof String && super.containsKey(((String) nom).toUpperCase(Locale.ROOT));
	}

	@Override
	public V remove(Object nom)
	{
		return nom instanceof String ? super.remove(((String) nom).toUpperCase(Locale.ROOT)) : null;
	}

	@Override
	public V putIfAbsent(String nom, V valeur)
	{
		return super.putIfAbsent(nom.toUpperCase(Locale.ROOT), valeur);
	}

	@Override
	public void putAll(Map<? extends String, ? extends V> m)
	{
		// Each entry goes through put so its key is upper-cased too; keys differing only in case
		// collapse into one entry, the later value winning.
		for (Map.Entry<? extends String, ? extends V> e : m.entrySet())
		{
			put(e.getKey(), e.getValue());
		}
	}
}
