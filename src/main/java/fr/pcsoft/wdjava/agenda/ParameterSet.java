package fr.pcsoft.wdjava.agenda;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a property's content line (NAME;PARAM=VALUE;PARAM2=VALUE2:...).
 */
final class ParameterSet
{
	private final Map<String, String> valeurs = new LinkedHashMap<String, String>();

	String get(String nom)
	{
		return valeurs.get(nom.toUpperCase());
	}

	void put(String nom, String valeur)
	{
		valeurs.put(nom.toUpperCase(), valeur);
	}

	void clear()
	{
		valeurs.clear();
	}

	/** The parameters as they are written after the property's name (";NAME=VALUE"...). */
	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : valeurs.entrySet())
		{
			boolean guillemets = e.getValue().indexOf(':') >= 0 || e.getValue().indexOf(';') >= 0 || e.getValue().indexOf(',') >= 0;
			b.append(';').append(e.getKey()).append('=').append(guillemets ? "\"" + e.getValue() + "\"" : e.getValue());
		}
		return b.toString();
	}
}
