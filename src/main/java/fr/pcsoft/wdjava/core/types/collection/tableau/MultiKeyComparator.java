/*
 * Sorts TableauBase rows by several columns in turn: each tri entry names a column, a non-negative
 * value meaning ascending and a negative one descending on column Math.abs of it. compare starts
 * at the key held in keyCurrentPosition, and compareFrom moves to the next key on each tie,
 * setting the position back to 0 once a difference or the last key is reached.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import java.util.Comparator;

/**
 *
 * Un comparator "clef composite"/multi-clefs pour trier des WDObjets.<br>
 */
class MultiKeyComparator implements Comparator
{
	/*--------------------------- Attributs privés ----------------------------------*/
	/**
	 * keyCurrentPosition.
	 */
	private int			keyCurrentPosition	= 0;

	/**
	 * tri.
	 */
	private final int[]	tri;

	/**
	 * Compare deux lignes sur la colonne donnée, puis sur les clefs suivantes en cas d'égalité.
	 */
	public int compareFrom(final Object p_o1,
			final Object p_o2,
			final int p_position,
			final boolean p_croissant)
	{
		boolean ok = false;
		final TableauBase ligne1 = (TableauBase)p_o1;
		final TableauBase ligne2 = (TableauBase)p_o2;

		if(ligne1.get(p_position).opEgal(ligne2.get(p_position)))
		{
			// Example: with tri {1,-3}, rows equal in column 1 are compared on column 3,
			// descending.
			if(keyCurrentPosition<tri.length-1)
			{
				keyCurrentPosition++;
				int keyCurrent = tri[keyCurrentPosition];
				if(keyCurrent>=0)
				{
					ok = true;
				}
				return compareFrom(p_o1,p_o2,Math.abs(keyCurrent),ok);
			}
			else
			{
				// Resetting here and on a difference keeps the shared position at 0, so the next
				// comparison starts with the first key.
				keyCurrentPosition = 0;
				return 0;
			}
		}
		else
		{
			keyCurrentPosition = 0;
			if(ligne1.get(p_position).opSup(ligne2.get(p_position)))
			{
				if(p_croissant)
				{
					return 1;
				}
				return -1;
			}
			if(p_croissant)
			{
				return -1;
			}
			return 1;
		}
	}

	@Override
	public int compare(final Object p_o1,final Object p_o2)
	{
		boolean ok = false;

		// Column 0 can only sort ascending, since -0 equals 0.
		int keyCurrent = tri[keyCurrentPosition];
		if(keyCurrent>=0)
		{
			ok = true;
		}
		return compareFrom(p_o1,p_o2,Math.abs(keyCurrent),ok);
	}

	/*--------------------------- Constructeurs ------------------------------*/

	/**
	 * Constructeur. <br>
	 */
	public MultiKeyComparator(final int[] p_tri)
	{
		super();
		tri = p_tri;
	}
}
