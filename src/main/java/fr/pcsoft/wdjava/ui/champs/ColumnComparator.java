package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.repetition.RepetitionItem;

import java.util.Comparator;

/**
 * Orders rows on the values of attributes: each index (from 0) sorts up, -(index + 1) sorts down; the next index
 * orders the rows that the previous ones find equal. A row without a value comes first.
 */
public class ColumnComparator implements Comparator<RepetitionItem>
{
	private final int[] colonnes;

	public ColumnComparator(int[] colonnes)
	{
		this.colonnes = colonnes;
	}

	@Override
	public int compare(RepetitionItem a, RepetitionItem b)
	{
		for (int colonne : colonnes)
		{
			boolean descendant = colonne < 0;
			int indice = descendant ? -colonne - 1 : colonne;
			WDObjet va = a.getColumnValue(indice);
			WDObjet vb = b.getColumnValue(indice);
			int resultat = va == null ? (vb == null ? 0 : -1) : vb == null ? 1 : va.opEgal(vb) ? 0 : va.opInf(vb) ? -1 : 1;
			if (resultat != 0)
			{
				return descendant ? -resultat : resultat;
			}
		}
		return 0;
	}
}
