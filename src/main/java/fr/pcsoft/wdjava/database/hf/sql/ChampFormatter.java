package fr.pcsoft.wdjava.database.hf.sql;

/**
 * Writes a field in an SQL ORDER BY or WHERE: a text field compares without case (UPPER(name)), others as they are.
 */
public final class ChampFormatter
{
	private ChampFormatter()
	{
	}

	public static String formatChamp(String nom, int type)
	{
		return type == 16 ? "UPPER(" + nom + ")" : nom;
	}
}
