package fr.pcsoft.wdjava.database.hf.util;

/**
 * Encodes a field name for an SQL connection that keeps Unicode column names in a given encoding (0: as is,
 * 1: non-ASCII characters as backslash-u escapes of their code).
 */
public final class NameEncoder
{
	private NameEncoder()
	{
	}

	public static String encode(String nom, int codage)
	{
		if (codage != 1)
			return nom;
		StringBuilder sb = new StringBuilder(nom.length());
		for (char c : nom.toCharArray())
			if (c < 128)
				sb.append(c);
			else
				sb.append(String.format("\\u%04x", (int) c));
		return sb.toString();
	}
}
