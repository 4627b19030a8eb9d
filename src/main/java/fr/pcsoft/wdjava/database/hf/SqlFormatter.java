/*
 * Base of the SQL formatters used for connections that the HF engine does not serve. It turns
 * field values into SQL literals, maps type codes to type keywords, and builds column lists, join
 * clauses and SELECTs. It also passes statements on to driver hooks that subclasses implement,
 * such as buildRange, quoteIdentifier and executeQuery. Fixed text comes from the literals table,
 * which the static initializer builds once. Instances keep small mutable state (alias, index,
 * currentName); reset and clearState clear it in different ways, and duplicate copies it by clone.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.dialect.BackslashEscapingSqlFormatter;
import fr.pcsoft.wdjava.database.hf.requete.parsing.SqlCodeGenerator;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Iterator;

/**
 * Les instances de cette classe assurent le formatage des informations contenues dans une requete SQL (noms, alias, conditions, etc...)
 */
public abstract class SqlFormatter implements HFWritable ,Cloneable
{
	/**
	 * escapeValue places it before '%' and '_', and doubles it only for
	 * BackslashEscapingSqlFormatter.
	 */
	protected static final char escapeChar = '\\';

	/**
	 * Starts empty, but reset sets it to null, so getAlias can return either.
	 */
	protected String alias = "";

	/**
	 * In this class only clearState writes it, setting it back to 0.
	 */
	protected int index = 0;

	/**
	 * reset sets it to null and clearState to an empty string.
	 */
	protected String currentName = "";

	protected String defaultValue = null;
	
	/**
	 * Fixed SQL text read by index in getTypeKeyword, formatLiteral and buildJoinClause, and used
	 * for log messages.
	 */
	private static final String [] literals;
	static 
	{
		// Each entry goes through prepareChars and then decodeString. Callers read indices up to
		// 64, so the table needs all 65 entries in this order.
		literals = new String[] 
		{
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))
		};
	}

	/**
	 * Builds the literal of a string value. Single quotes are doubled, so a'b gives a''b. For data
	 * types 2, 64 and 128 each '%' or '_' gets escapeChar in front. If any such prefix was added
	 * and getEscapeClause is not empty, that clause is appended after a space.
	 */
	@Override
	public final String escapeValue(String value, int dataType) 
	{
		// les caracteres generiques '%' et '_' ne sont echappes que pour ces types
		boolean b = dataType == 2 || dataType == 64 || dataType == 128;
		StringBuffer b2 = new StringBuffer (value.length()+2);
		b2.append( "" );
		// Types 64 and 128 get an extra leading piece, and types 2 and 64 an extra trailing piece
		// below, so only type 64 gets both.
		if (dataType == 64 || dataType == 128) b2.append( "" );
		char c = 0;
		int  i = 0;
		int ln = value.length();
		// Set once any wildcard is escaped; it decides whether the escape clause is appended.
		boolean bEsc = false;
		for ( ; i < ln ; i++ )
		{
			c = value.charAt(i);
			if (c == '\'')  {
				b2.append(c);b2.append(c);
			}
			else if (c == escapeChar) {
				if (this instanceof BackslashEscapingSqlFormatter ) {
					b2.append(c);b2.append(c);
				} else  {
					b2.append(c);
				}
			}
			else if ( (c=='_' || c == '%') && b){
				b2.append( this.escapeChar );
				b2.append(c);
				bEsc = true;
			} else b2.append(c);
		}
		if (dataType == 2 || dataType == 64) b2.append( "" );
		b2.append( "" );
		if (bEsc)
		{
			String s = this.getEscapeClause();
			if (StringUtils.isEmpty(s) == false)  b2.append(" ").append(s);
		}

		return b2.toString();
	}

	/**
	 * Maps a column type code to its keyword through the literals table. Several codes share one
	 * keyword (72 and 110, 50 and 51, 54 and 55). An unknown code logs a warning and returns an
	 * empty string, so callers must handle that case.
	 */
	@Override
	public String getTypeKeyword(int type) 
	{
		switch (type) {
		case 7: return literals[21];
		case 8: return literals[44];
		case 71: return literals[56];
		case 72:
		case 110: return literals[26];
		case 84: return literals[48];
		case 88: return literals[38];
		case 94: return literals[55];
		case 97: return literals[7];
		case 100: return literals[49];
		case 103: return literals[20];
		case 106: return literals[50];
		case 144: return literals[59];
		case 131: return literals[54];
		case 132: return literals[36];
		case 22: return literals[51];
		case 23: return literals[24];
		case 24: return literals[28];
		case 25: return literals[32];
		case 26: return literals[10];
		case 27: return literals[35];
		case 28: return literals[52];
		case 29: return literals[14];
		case 30: return literals[40];
		case 31: return literals[16];
		case 32: return literals[33];
		case 33: return literals[46];
		case 34: return literals[31];
		case 35: return literals[12];
		case 36: return literals[30];
		case 37: return literals[9];
		case 38: return literals[19];
		case 39: return literals[6];
		case 42: return literals[8];
		case 43: return literals[37];
		case 44: return literals[43];
		case 45: return literals[29];
		case 46: return literals[13];
		case 50:
		case 51: return literals[22];
		case 52: return literals[47];
		case 53: return literals[45];
		case 54:
		case 55: return literals[18];
		case 56: return literals[17];
		case 57: return literals[58];
		case 59: return literals[27];
		case 60: return literals[11];
		case 61: return literals[15];
		case 62: return literals[53];
		case 63: return literals[42];
		case 64: return literals[41];
		case 65: return literals[25];
		case 66: return literals[23];
		case 67: return literals[39];
		case 68: return literals[34];
		case 69: return literals[57];
		}
		DebugLog.warning( literals[5] );
		return "";
	}


	/**
	 * Turns a value into SQL text for a field. A null value gives literals[46]. Numeric fields get
	 * a number string chosen by field type, date and time types get fixed prefix and suffix
	 * literals, and everything else goes through escapeValue.
	 */
	@Override
	public String formatLiteral(HFField field, Object value, int dataType)
	{
		if ( value==null ) return  literals[46];
		if ( field.isNumeric() ) {
			boolean bNbr = value instanceof Number;
			// An infinite double cannot be written as a literal, so +Infinity becomes the field's
			// maximum and -Infinity its minimum.
			if ( bNbr && Double.isInfinite(((Number)value).doubleValue()) )
			{
				Number nbr = (Number)value;
				if (nbr.doubleValue() == Double.POSITIVE_INFINITY)
					return field.getMaxValue().toString();
				else return field.getMinValue().toString();
			}
			switch(field.getType())
			{
			// The boolean, taken from a Boolean, a WDObjet or a parse of the text, picks one of
			// two fixed strings.
			case 37: {				
				return  (value instanceof Boolean ? ((Boolean)value).booleanValue() : value instanceof WDObjet ? ((WDObjet)value).getBoolean() : ValueConverter.isTrueString(value.toString()))   ? "" : "";
			}
			// Integer types: a Number is truncated by intValue (3.9 gives 3), a WDObjet gives
			// getInt, and other text is parsed leniently.
			case 3:
			case 4:
			case 5:
			case 9:
			case 26:
			case 36:
			case 38:
			{
				return bNbr ? String.valueOf(((Number) value).intValue()) : value instanceof WDObjet ? String.valueOf(((WDObjet)value).getInt()) : String.valueOf( ValueConverter.parseLenientInt( value.toString() ) );
			}
			// Long types take the same three routes, with longValue, getLong and parseLenientLong.
			case 24:
			case 25:
			case 27:
				return bNbr ? String.valueOf(((Number) value).longValue()) : value instanceof WDObjet ? String.valueOf(((WDObjet)value).getLong()) : String.valueOf( ValueConverter.parseLenientLong( value.toString() ) );
			// A WDObjet uses getBigDecimal for type 41 and getCurrency for type 17; a Number is
			// written through doubleValue.
			case 17:
			case 41:
				return bNbr ? String.valueOf(((Number) value).doubleValue()) : value instanceof WDObjet ? String.valueOf( field.getType()==41 ? ((WDObjet)value).getBigDecimal() : ((WDObjet)value).getCurrency() ) : String.valueOf( ValueConverter.parseLenientDouble( value.toString() ) );
			// A Number keeps its own toString here, so an Integer 5 stays 5 and does not become
			// 5.0.
			case 6:
			case 7:
				return bNbr ? value.toString() : value instanceof WDObjet ? String.valueOf(((WDObjet)value).getDouble()) : String.valueOf( ValueConverter.parseLenientDouble( value.toString() ) );
			default:
				return value.toString();
			}
		}
		String v = value.toString();
		switch ( field.getType() ) 
		{
		// Type 30 ignores the value and writes the same literal as a null value.
		case 30:
			return  literals[46];
		// A Date or Time is widened to a Timestamp, so the output always takes the literals[64]
		// ... literals[62] form; any other class falls through to escapeValue.
		case 34:
			if ( value instanceof Timestamp ) return literals[64] + v + literals[62];
			if ( value instanceof Date ) return literals[64] + new Timestamp( ((Date)value).getTime() ) + literals[62];
			if ( value instanceof Time ) return literals[64] + new Timestamp( ((Time)value).getTime() ) + literals[62];
			break;
		// literals[61] is used for a java.sql.Date and the timestamp form for a Timestamp.
		case 14:
			if ( value instanceof Date ) return literals[61]+v+literals[62];
			if ( value instanceof Timestamp ) return literals[64]+v+literals[62];
			break;
		// literals[63] is used for a Time and the timestamp form for a Timestamp.
		case 11:
			if ( value instanceof Time ) return literals[63]+v+literals[62];
			if ( value instanceof Timestamp ) return literals[64]+v+literals[62];
			break;
		}
		// Non-numeric types not handled above, and date types given a value of another class, are
		// escaped as text.
		return escapeValue(v, dataType);
	}


	/**
	 * Retourne la liste des colonnes de la requête passée en paramètre.
	 */
	@Override
	public String getColumnList(HFRequest subject)
	{
		// The buffer starts with a space. Composite fields are skipped, and j counts the names
		// written, so the separator comes only before the second and later names; for example,
		// three simple fields give two separators.
		StringBuffer buff = new StringBuffer(" ");
		Iterator<HFField> i = subject.getRubriques().values().iterator();
		HFField r;
		int j =0;
		while ( i.hasNext() ) {
			r = i.next();
			if (r.isComposite()==false) {
				if (j>0) buff.append("");
				buff.append(r.getSqlName());
				j++;
			}
		}
		return buff.toString();
	}
	@Override
	public abstract int indexOfColumn(HFRequest query, DbRecordSet data);

	/**
	 * Retourne la condition utilisée lors de la jointure de 2 requêtes.
	 */
	public static String buildJoinClause(HFRequest registered, HFField field){
		// Picks the join form from the field. A composite field uses literals[4] when its link
		// type is 1 or it is mandatory, otherwise literals[1], followed by its component names
		// separated by literals[3]. A simple field uses literals[4] when it is mandatory, a key or
		// link type 1, and literals[1] for link type 2. Any other simple field returns an empty
		// string.
		StringBuffer buff = new StringBuffer();
		// r is the path built with true and j with false, both without a formatter; j comes before
		// the field name and r after literals[0].
		String r = registered.getPath(true, (SqlFormatter) null);
		int i =0;
		String j = registered.getPath(false, (SqlFormatter) null);
		if (field.isComposite()){
			if (field.getLinkType()==1 || field.isMandatory())
				buff = new StringBuffer(literals[4]);
			else buff = new StringBuffer(literals[1]);
			buff.append(j);
			buff.append("");
			buff.append(field.getFullName(false,null));
			buff.append(literals[2]);
			buff.append(literals[0]);
			buff.append(r);
			buff.append("");
			// Each component is cast to String, so the iterator must yield only strings.
			Iterator<?> obj = field.getComposantes();
			while (obj.hasNext()) {
				if (i>0) buff.append(literals[3]);
				buff.append((String)obj.next());
				i++;
			}
			buff.append("");
		} else
			if (field.isMandatory() || field.isKey() || field.getLinkType()==1)
			{
				buff = new StringBuffer(literals[4]);
				buff.append( j );
				buff.append("");
				buff.append(field.getFullName(false,null));
				buff.append(literals[2]);
				buff.append(literals[0]);
				buff.append(r);
				buff.append("");
				buff.append(field.getFullName(true,null));
				buff.append("");
			}
			else if (field.getLinkType()==2)
			{
				buff = new StringBuffer(literals[1]);
				buff.append(j);
				buff.append("");
				buff.append(field.getFullName(false,null));
				buff.append(literals[2]);
				buff.append(literals[0]);
				buff.append(r);
				buff.append("");
				buff.append(field.getFullName(true,null));
				buff.append("");
			}

		return buff.toString();
	}
	/**
	 * Unlike clearState, which resets index and empties currentName, this nulls alias and
	 * currentName, so their getters can return null afterward.
	 */
	public void reset()
	{
		this.alias=null;
		this.currentName = null;
	}
	@Override
	public abstract String getColumnSql(HFRequest query,HFField fields);

	public abstract String buildName(String name, String osDb);

	public abstract String buildUrl(String URL, String host,  String whDir, String whName, int whId);
	public String getCurrentName() {
		return this.currentName;
	}

	public abstract String buildRange(String src,String virtualF,String filter,String tables,long from,long size,String order,boolean fromSub);

	
	/**
	 * Wraps subject in the trimmed driver name on both sides, or returns subject unchanged when
	 * that name is empty. getDriverName must not return null because of the trim.
	 */
	public String qualify(String subject) 	{
		String str = getDriverName().trim();
		return StringUtils.isEmpty(str) ? subject : (new StringBuffer(subject.length() + str.length()*2)).append(str).append(subject).append(str).toString();
	}	


	public abstract boolean executeUpdate(String request,int maxLength,Object... _param);
	public abstract String [] getColumnNames(HFRequest r);

	public abstract boolean isAutoIncrement();
	public abstract boolean isNullable(HFRequest hfEtoile, HFField record);
	public abstract boolean isCaseSensitive();
	public abstract Integer getTypeCode(int typeRubrique , boolean unicodeOverHf) ;
	public abstract boolean isReadOnly() ;
	public abstract String getDriverName() ;
	public abstract long getColumnSize(HFRequest hfEtoile, HFField record);

	public abstract boolean executeStatement(String columnNames,String dataSource,String columnValues,String tprefix,String middle);

	/**
	 * Returns a clone of this formatter. If cloning is refused, the error is logged and this same
	 * instance is returned, so the caller then shares its state.
	 */
	public SqlFormatter duplicate()
	{
		try
		{
			return (SqlFormatter)this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			DebugLog.error( literals[60] , e );
		}
		return this;
	}

	public void clearState() { index = 0; this.currentName = ""; }
	public int getIndex() { return this.index; }
	public String getAlias() {
		return this.alias;
	}

	public SqlCodeGenerator createCodeGenerator() {
		return new SqlCodeGenerator(this);
	}

	public abstract String quoteIdentifier(String id);
	public abstract int getPrecision();
	public abstract Object convertValue(Object value,int type);
	public abstract boolean executeBatch(String... s);
	public abstract boolean setAutoCommit(String c, boolean auto);
	public abstract void disconnect();
	public abstract boolean executeQuery(String request,Object... _param);
	public abstract boolean hasResultSet();
	public abstract Object getConnection();
	public abstract String getCatalog();

	public abstract Object [] subArray(Object [] src,int from, int to);

	public abstract boolean supportsFeature(String connection_id, int feature);

	public abstract String getEscapeClause();
	public abstract boolean isEmpty(); 
	public abstract boolean isConnected();
	public abstract boolean supportsTransactions();
	public abstract boolean supportsUnicode();

	/**
	 * XORs each character in place with one of five keys chosen by its index modulo 5, so the key
	 * sequence repeats every five characters. Returns the interned result.
	 */
	private static String decodeString(char [] chars)
	{
		final int length = chars.length;
		int len = 0;
		int i = 0;
		int j = 0;
		len = length;
		for (i = 0; len > i; i++)
		{
			final char thisChar = chars[i];
			switch (i % 5)
			{
			case 0:
				j = 0x4a;
				break;
			case 1:
				j = 0x4f;
				break;
			case 2:
				j = 0x7f;
				break;
			case 3:
				j = 0xe;
				break;
			case 4:
				j = 0x14;
				break;
			}
			chars[i] = (char)(thisChar ^ j );
		}
		return new String(chars).intern();
	}

	/**
	 * Copies the characters; a one-character string also has its character XORed with 0x14 before
	 * decodeString applies its own index-0 key.
	 */
	private static char[] prepareChars(java.lang.String s)
	{
		final char [] chars = s.toCharArray();
		if (chars.length==1) {
			chars [ 0 ] ^= 0x14;
		}
		return chars; 
	}

	// ---- the driver's side of a connection that the HF engine does not serve ----

	/** The driver of a connection that the HF engine does not serve. */
	public static SqlFormatter pour(WDHF_Connexion connexion)
	{
		// Every connection gets a BackslashEscapingSqlFormatter, so escapeValue doubles
		// backslashes for each formatter made here.
		return new BackslashEscapingSqlFormatter(connexion);
	}

	/** Connects to the connection's database. */
	public boolean connecter(WDHF_Connexion connexion)
	{
		return isConnected();
	}

	/** Opens a table (the connection must be up). */
	public boolean ouvrir(String table, boolean creer)
	{
		return isConnected();
	}

	/** A name of the database, quoted when needed. */
	public String formatName(String nom)
	{
		return quoteIdentifier(nom);
	}

	public String formater(HFField rubrique, Object valeur, int type)
	{
		// Both overloads reach the same formatLiteral, so a String value is treated like any other
		// object.
		return formatLiteral(rubrique, valeur, type);
	}

	public String formater(HFField rubrique, String valeur, int type)
	{
		return formatLiteral(rubrique, valeur, type);
	}

	/** Names are written with their path (table qualified by its database). */
	public boolean isCheminComplet()
	{
		return false;
	}

	public String getTableName(HFRequest requete)
	{
		// Passes this formatter and the isCheminComplet flag, so a subclass returning true there
		// gets the other path form.
		return requete.getPath(isCheminComplet(), this);
	}

	/** SELECT of the columns of a table, with the conditions, order and number of rows. */
	public String buildSelect(String table, String condition, String condition2, String ordre, int nombre)
	{
		// Starts at row 0 and is never a subquery; the int row count widens to buildRange's long
		// size.
		return buildRange(getColumnListPour(table), table, condition, condition2, 0, nombre, ordre, false);
	}

	public String buildSelect(String table, String condition, String condition2, String ordre, long debut, long nombre, String alias,
			boolean sousRequete)
	{
		// alias fills buildRange's first slot (src) and condition2 its tables slot, in the same
		// order as the shorter overload.
		return buildRange(alias, table, condition, condition2, debut, nombre, ordre, sousRequete);
	}

	private String getColumnListPour(String table)
	{
		return "*";
	}

	public boolean supportsOffset()
	{
		return false;
	}

	/** The values of a key at a row of the last result. */
	public Object[] readKeyRow(Object[] cles, int nbColonnes, int ligne)
	{
		return null;
	}

	/** Runs the query and keeps its rows in the block; the number of rows read (-1 on error). */
	public int fetchRows(HFRequest requete, DbRecordSet lignes)
	{
		return executeQuery(getTableName(requete)) ? 0 : -1;
	}

	public String buildTableQuery(String table)
	{
		// All columns, no filter, tables or order, and one row starting at row 0.
		return buildRange("*", table, "", "", 0, 1, "", false);
	}

	public String buildQuery(String colonnes, String table, String condition, String ordre, int nombre)
	{
		// No tables argument, start at row 0 and not a subquery.
		return buildRange(colonnes, table, condition, "", 0, nombre, ordre, false);
	}

	/** The INSERT of the current record of a file. */
	public String buildRecordStatement(HFSession fichier)
	{
		return fichier.getPath(true, this);
	}

	public boolean execute(String requete, boolean resultat)
	{
		return executeQuery(requete);
	}

	public boolean executer(String requete, boolean resultat)
	{
		return executeQuery(requete);
	}

	public boolean executer(String requete, int nombre, Object[] parametres)
	{
		// nombre becomes executeUpdate's maxLength, and the array is passed as its varargs.
		return executeUpdate(requete, nombre, parametres);
	}

	public boolean executeStatement(String instruction)
	{
		// Sent as a one-element batch through executeBatch.
		return executeBatch(instruction);
	}

	/** A value of the last result (column, as an integer), or null. */
	public Integer lireResultat(int colonne, boolean entier)
	{
		return null;
	}

	/** The key of the record is still the one in the database. */
	public boolean verifierCle(HFRequest requete, HFField cle)
	{
		return isConnected();
	}

	/** The code of the last error of the driver (0 none). */
	public int getErrorCode()
	{
		return isConnected() ? 0 : 73001;
	}
}
