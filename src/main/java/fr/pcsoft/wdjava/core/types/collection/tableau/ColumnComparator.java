/*
 * Compares two TableauBase rows on the single column colactuelle, using the cells' opEgal and
 * opSup, and flips the sign when asc is false so rows sort descending.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import java.util.Comparator;

class ColumnComparator implements Comparator
{
	/*-------------------------------- Attributs privés -----------------------------*/
	/**
	 * asc.
	 */
	private boolean	asc		= true;

	/**
	 * colactuelle.
	 */
	private int		colactuelle	= 0;

	/*-------------------------------- Constructeurs -------------------------*/

	/**
	 * Constructeur. <br>
	 */
	public ColumnComparator(final int p_colactuelle,final boolean p_asc)
	{
		colactuelle = p_colactuelle;
		asc = p_asc;
	}

	@Override
	public int compare(final Object p_o1, final Object p_o2)
	{
		final TableauBase ligne1 = (TableauBase)p_o1;
		final TableauBase ligne2 = (TableauBase)p_o2;

		if(ligne1.get(colactuelle).opEgal(ligne2.get(colactuelle)))
			return 0;

		// Equality is settled first, so only greater or lesser remains; with asc false, a greater
		// first cell returns -1 and comes first.
		if(ligne1.get(colactuelle).opSup(ligne2.get(colactuelle)))
		{
			if(asc)
				return 1;
			return -1;
		}

		if(asc)
			return -1;
		return 1;
	}
}
