package fr.pcsoft.wdjava.database.hf.sql;

import fr.pcsoft.wdjava.database.hf.HFField;

/**
 * A column of the current query of the SQL functions (SQLColonne).
 */
public class HFColumn
{
	private final HFField rubrique;

	HFColumn(HFField rubrique)
	{
		this.rubrique = rubrique;
	}

	/** Its name (or its alias) in the query. */
	public String getValue(String requete, boolean alias)
	{
		return alias && !rubrique.getAlias().isEmpty() ? rubrique.getAlias() : rubrique.getNom();
	}
}
