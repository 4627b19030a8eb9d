package fr.pcsoft.wdjava.database.hf;

/**
 * The filter or bounds set on a file or query (hFiltre): its condition in SQL and in the engine's terms, the key
 * it applies to (the field name, or the id the engine gave), and the bounds of the key when it has some.
 */
public class Filtre
{
	private final String conditionSql;
	private final String condition;
	private final Object cle;
	private final String min;
	private final String max;

	public Filtre(String conditionSql, String condition, Object cle, String min, String max)
	{
		this.conditionSql = conditionSql;
		this.condition = condition;
		this.cle = cle;
		this.min = min;
		this.max = max;
	}

	public String getSqlCondition()
	{
		return conditionSql;
	}

	public String getCondition()
	{
		return condition != null && !condition.isEmpty() ? condition : conditionSql;
	}

	/** The key (field name or id) of the filter. */
	public String getRubrique()
	{
		return cle == null ? "" : cle.toString();
	}

	public String getItemName()
	{
		return getRubrique();
	}

	public String getName()
	{
		return getRubrique();
	}

	public String getNom()
	{
		return getRubrique();
	}

	public String getBorneMin()
	{
		return min;
	}

	public String getValeurMin()
	{
		return min;
	}

	public String getBorneMax()
	{
		return max;
	}

	public String getValeurMax()
	{
		return max;
	}

	/** The value the key is filtered on (the lower bound). */
	public String getValue()
	{
		return min;
	}

	public boolean isAvecBornes()
	{
		return min != null || max != null;
	}
}
