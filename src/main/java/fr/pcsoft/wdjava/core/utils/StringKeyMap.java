package fr.pcsoft.wdjava.core.utils;

import java.util.HashMap;
import java.util.Locale;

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
}
