package fr.pcsoft.wdjava.database.hf;

/**
 * What writes HF values as SQL text: the SQL driver of a connection (SqlFormatter) does; the other HF objects keep
 * these plain forms.
 */
public interface HFWritable
{
	/** A text value as an SQL string literal. */
	default String escapeValue(String value, int dataType)
	{
		return "'" + value.replace("'", "''") + "'";
	}

	/** The SQL keyword of an operator or function code. */
	default String getTypeKeyword(int type)
	{
		return "";
	}

	/** A value of a field as an SQL literal. */
	default String formatLiteral(HFField field, Object value, int dataType)
	{
		if (value == null)
			return "NULL";
		return field != null && field.isNumeric() ? value.toString() : escapeValue(value.toString(), dataType);
	}

	/** The selected columns of a file or query, comma separated. */
	default String getColumnList(HFRequest subject)
	{
		StringBuilder sb = new StringBuilder();
		for (HFField f : subject.columns.values())
			sb.append(sb.length() > 0 ? ", " : "").append(f.getNom());
		return sb.toString();
	}

	/** The position in a block of rows of the current record of the query (-1 when it isn't there). */
	default int indexOfColumn(HFRequest query, DbRecordSet data)
	{
		return -1;
	}

	/** A field of a file or query as an SQL column. */
	default String getColumnSql(HFRequest query, HFField field)
	{
		return field.getNom();
	}
}
