package fr.pcsoft.wdjava.database.helper;

import android.database.Cursor;

/**
 * Reads a column of a cursor's current row by its name ("" or 0 when the cursor has no such column or the value is
 * null), and closes cursors.
 */
public final class WDDatabaseHelper
{
	private WDDatabaseHelper()
	{
	}

	public static String getString(Cursor cursor, String colonne)
	{
		int index = cursor.getColumnIndex(colonne);
		String valeur = index >= 0 ? cursor.getString(index) : null;
		return valeur != null ? valeur : "";
	}

	public static int getInt(Cursor cursor, String colonne)
	{
		int index = cursor.getColumnIndex(colonne);
		return index >= 0 && !cursor.isNull(index) ? cursor.getInt(index) : 0;
	}

	public static long getLong(Cursor cursor, String colonne)
	{
		int index = cursor.getColumnIndex(colonne);
		return index >= 0 && !cursor.isNull(index) ? cursor.getLong(index) : 0L;
	}

	public static void closeCursor(Cursor cursor)
	{
		if (cursor != null && !cursor.isClosed())
		{
			cursor.close();
		}
	}
}
