/*
 * Maps a WLanguage type code to the SQL type name written in a CAST, so a query can convert a
 * value to the matching SQL type.
 */
package fr.pcsoft.wdjava.database.hf;

/**
 * SQL type names of the WLanguage type codes (for CAST).
 */
public final class SqlTypeNames
{
	private SqlTypeNames()
	{
	}

	public static String getTypeName(int type)
	{
		switch (type)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 8:
				return "INTEGER";
			case 10:
			case 12:
			case 13:
				return "REAL";
			case 24:
				return "DATE";
			case 25:
				return "TIME";
			case 26:
				return "DATETIME";
			case 28:
			case 30:
				return "BLOB";
			// Every code not listed above, negative ones included, is cast as TEXT.
			default:
				return "TEXT";
		}
	}
}
