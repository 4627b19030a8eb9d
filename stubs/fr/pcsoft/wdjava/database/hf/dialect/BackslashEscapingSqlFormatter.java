/*
 * Stands in for the database drivers of the connections that the HF engine does not serve (the runtime's native
 * accesses and OLE DB/ODBC drivers to external SQL databases, which can't be had here): it writes SQL as the
 * runtime's formatter does and answers that the database can't be reached (error 73001), so the SQL branch of the
 * HF layer reports its errors.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.database.hf.DbRecordSet;
import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.database.hf.HFRequest;
import fr.pcsoft.wdjava.database.hf.SqlFormatter;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;

import java.util.Arrays;

/**
 * Stands in for a driver that can never connect: buildRange writes plain SQL with backquoted
 * identifiers, and every execute call, isConnected and supportsTransactions return false.
 * getPrecision always gives 73001, and the column, type and nullability queries give fixed
 * answers. For example, buildRange("a", "t", "x=1", "y=2", 10, 5, "a", false) gives SELECT a FROM
 * t WHERE x=1 AND y=2 ORDER BY a LIMIT 5 OFFSET 10, and an empty column list becomes *.
 */
public class BackslashEscapingSqlFormatter extends SqlFormatter
{
	private final WDHF_Connexion connexion;

	public BackslashEscapingSqlFormatter(WDHF_Connexion connexion)
	{
		this.connexion = connexion;
	}

	@Override
	public int indexOfColumn(HFRequest query, DbRecordSet data)
	{
		return -1;
	}

	@Override
	public String getColumnSql(HFRequest query, HFField field)
	{
		return quoteIdentifier(field.getNom());
	}

	@Override
	public String buildName(String name, String base)
	{
		return base == null || base.isEmpty() ? quoteIdentifier(name) : quoteIdentifier(base) + "." + quoteIdentifier(name);
	}

	@Override
	public String buildUrl(String colonnes, String table, String condition, String suite, int nombre)
	{
		return buildRange(colonnes, table, condition, suite, 0, nombre, "", false);
	}

	@Override
	public String buildRange(String colonnes, String table, String condition, String condition2, long debut, long nombre, String ordre,
			boolean sousRequete)
	{
		StringBuilder sb = new StringBuilder("SELECT ").append(colonnes == null || colonnes.isEmpty() ? "*" : colonnes).append(" FROM ").append(table);
		String w = (condition == null ? "" : condition) + (condition2 == null || condition2.isEmpty() ? "" : (condition == null || condition.isEmpty() ? "" : " AND ") + condition2);
		if (!w.isEmpty())
			sb.append(" WHERE ").append(w);
		if (ordre != null && !ordre.isEmpty())
			sb.append(" ORDER BY ").append(ordre);
		if (nombre > 0)
			sb.append(" LIMIT ").append(nombre).append(debut > 0 ? " OFFSET " + debut : "");
		return sb.toString();
	}

	@Override
	public boolean executeUpdate(String request, int maxLength, Object... param)
	{
		return false;
	}

	@Override
	public String[] getColumnNames(HFRequest r)
	{
		return new String[0];
	}

	@Override
	public boolean isAutoIncrement()
	{
		return false;
	}

	@Override
	public boolean isNullable(HFRequest requete, HFField rubrique)
	{
		return true;
	}

	@Override
	public boolean isCaseSensitive()
	{
		return false;
	}

	@Override
	public Integer getTypeCode(int typeRubrique, boolean unicode)
	{
		return null;
	}

	@Override
	public boolean isReadOnly()
	{
		return true;
	}

	@Override
	public String getDriverName()
	{
		return connexion.getProvider();
	}

	@Override
	public long getColumnSize(HFRequest requete, HFField rubrique)
	{
		return rubrique.getSize();
	}

	@Override
	public boolean executeStatement(String colonnes, String table, String valeurs, String prefixe, String milieu)
	{
		return false;
	}

	@Override
	public String quoteIdentifier(String id)
	{
		return "`" + id + "`";
	}

	/** The code of the last error: the database can't be reached. */
	@Override
	public int getPrecision()
	{
		return 73001;
	}

	@Override
	public Object convertValue(Object value, int type)
	{
		return value;
	}

	@Override
	public boolean executeBatch(String... s)
	{
		return false;
	}

	@Override
	public boolean setAutoCommit(String requete, boolean auto)
	{
		return false;
	}

	@Override
	public void disconnect()
	{
	}

	@Override
	public boolean executeQuery(String request, Object... param)
	{
		return false;
	}

	@Override
	public boolean hasResultSet()
	{
		return false;
	}

	@Override
	public Object getConnection()
	{
		return connexion;
	}

	@Override
	public String getCatalog()
	{
		return connexion.getDatabase();
	}

	@Override
	public Object[] subArray(Object[] src, int from, int to)
	{
		return Arrays.copyOfRange(src, from, to);
	}

	@Override
	public boolean supportsFeature(String requete, int feature)
	{
		return false;
	}

	@Override
	public String getEscapeClause()
	{
		return "ESCAPE '\\\\'";
	}

	@Override
	public boolean isEmpty()
	{
		return true;
	}

	@Override
	public boolean isConnected()
	{
		return false;
	}

	@Override
	public boolean supportsTransactions()
	{
		return false;
	}

	@Override
	public boolean supportsUnicode()
	{
		return true;
	}
}
