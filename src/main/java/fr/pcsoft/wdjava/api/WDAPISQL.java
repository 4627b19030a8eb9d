/*
 * Static entry points for SQL-style query commands, each forwarding to HFSessionManager to reach a
 * named request, the current session or a column. Almost every method opens a WDContexte named
 * from lookupNames before the call and releases it in a finally block, so the context is closed
 * whether the call returns or throws. The public static fields hold SQL status values (connection,
 * error text, column and row counts, column titles) as WD types; none of the methods here read or
 * write them. Row, column and position arguments pass through ValueConverter.decrementIfPositive
 * before reaching the request. Several readers return an empty WDChaine instead of null when
 * nothing is found.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.database.hf.sql.HFColumn;
import fr.pcsoft.wdjava.database.hf.sql.HFRequest;
import fr.pcsoft.wdjava.database.hf.sql.HFSessionManager;

public class WDAPISQL {
	/**
	 * Passed as the second argument to every openContexte call in this class.
	 */
	private static final int unitValue = 1;
	
	public static WDChaine Base = new WDChaine("");
	
	public static WDEntier4 Connexion = new WDEntier4(0);
	
	public static WDChaine Erreur = new WDChaine(decode(toCharsForDecode("")));
	
	public static WDChaine MesErreur = new WDChaine("");
	
	public static WDBooleen EnDehors = new WDBooleen(false);
	
	public static WDEntier4 EnCours = new WDEntier4(0);
	
	public static WDEntier4 NbCol = new WDEntier4(0);
	
	public static WDEntier4 NbLig = new WDEntier4(0);
	
	public static WDBooleen RecupEnCours = new WDBooleen(false);
	
	public static WDEntier4 Requete = new WDEntier4(0);
	
	/**
	 * Column-title array whose elements are WDChaine values.
	 */
	public static WDTableauSimple TitreCol = new WDTableauSimple(1,new int[] {1},0, WDChaine.getElementType());
	
	/**
	 * Context names, one per command; each method uses a fixed index, and some indexes are shared:
	 * 3 by sqlFerme and sqlModifie, 4 by both execution paths, 9 by both sqlColonne bodies and 13
	 * by both sqlInfoGene forms.
	 */
	private final static String [] lookupNames = {
		/*  0 */ decode(toCharsForDecode("")),
		/*  1 */ decode(toCharsForDecode("")),
		/*  2 */ decode(toCharsForDecode("")),
		/*  3 */ decode(toCharsForDecode("")),
		/*  4 */ decode(toCharsForDecode("")),
		/*  5 */ decode(toCharsForDecode("")),
		/*  6 */ decode(toCharsForDecode("")),
		/*  7 */ decode(toCharsForDecode("")),
		/*  8 */ decode(toCharsForDecode("")),
		/*  9 */ decode(toCharsForDecode("")),
		/* 10 */ decode(toCharsForDecode("")),
		/* 11 */ decode(toCharsForDecode("")),
		/* 12 */ decode(toCharsForDecode("")),
		/* 13 */ decode(toCharsForDecode("")),
		/* 14 */ decode(toCharsForDecode("")),
		/* 15 */ decode(toCharsForDecode("")),
		/* 16 */ decode(toCharsForDecode("")),
		/* 17 */ decode(toCharsForDecode("")),
		/* 18 */ decode(toCharsForDecode("")),
	};
	
	public static void sqlAssocie(String sNomRequete,WDObjet [] tParam) {
		// The context is opened outside the try, so release runs only if opening succeeded, and
		// the finally releases it even when the request lookup or setParams throws.
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[6],unitValue);
		try
		{
			HFSessionManager.getRequest(sNomRequete, true).setParams(tParam);
		}
		finally
		{
			contexte.release();
		}
	}
	
	public static void sqlAssocie(String sNomRequete) {
		sqlAssocie(sNomRequete,null);
	}
	
	public static WDBooleen sqlChangeConnexion(int nNoConnexion) {
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[8],unitValue);
		try
		{
			// The session manager's boolean result is wrapped as a WDBooleen.
			return new WDBooleen(HFSessionManager.changeConnexion(nNoConnexion));
		}
		finally
		{
			contexte.release();
		}
	}
	
	public static WDChaine sqlColonne(int nCol,String sReq,boolean bAlias) {
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[9],unitValue);
		try
		{
			final HFColumn col = HFSessionManager.getColumn(nCol);
			// A missing column yields an empty string rather than null; otherwise the column
			// formats itself using the request text and the alias flag.
			return new WDChaine(col != null ? col.getValue(sReq, bAlias) : "");
		}
		finally
		{
			contexte.release();
		}	
	}

	public static WDChaine sqlColonne(String sNomRequete) {
		// Routes through the WDObjet overload with the request name in the nCol slot and false in
		// the second slot.
		return sqlColonne(new WDChaine(sNomRequete),new WDBooleen(false));
	}
	
	public static WDChaine sqlColonne(WDObjet nCol,WDObjet sReq) {
		// Dispatches on nCol's type: a numeric value goes to the column-number path with bAlias
		// false, for example (3, "REQ") becomes sqlColonne(3, "REQ", false); anything else is read
		// as a request name, and sReq is read as the boolean passed to formatColumn.
		if(nCol.checkType(NumericValue.class) != null) {
			return sqlColonne(nCol.getInt(), sReq.getString(), false);
		} else {
			// This branch opens its own context; the numeric branch gets one from the overload it
			// calls, under the same index 9.
			final WDContexte contexte = WDContexteManager.openContexte(lookupNames[9],unitValue);
			try
			{
				final HFRequest request = HFSessionManager.getRequest(nCol.getString(),true); 
				return new WDChaine(request != null ? request.formatColumn(sReq.getBoolean()) : "");
			}
			finally
			{
				contexte.release();
			} 
		}	
	}
	
	public static WDChaine sqlFormatColonne() {
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[7],unitValue);
		try
		{
			// Asks the current session, not a named request, for its column format.
			return new WDChaine(HFSessionManager.getCurrent(true).getColumnFormat());
		}
		finally
		{
			contexte.release();
		}
	}
	
	public static void sqlDeconnecte() {
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[12],unitValue);
		try
		{
			HFSessionManager.disconnect();
		}
		finally
		{
			contexte.release();
		}	
	}
	
	public static void sqlDernier(String sNomRequete) {
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[11],unitValue);
		try
		{
			HFSessionManager.getRequest(sNomRequete,true).last();
		}
		finally
		{
			contexte.release();
		}		
	}
	
	public static WDBooleen sqlExec(String sRequest,String sNomRequete) {
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[4],unitValue);
		try
		{
			// The arguments are reordered: execute receives the current session, then the request
			// name, then the SQL text.
			return new WDBooleen(HFSessionManager.execute(HFSessionManager.getCurrent(true), sNomRequete, sRequest));
		}
		finally
		{
			contexte.release();
		}
	}
	
	public static WDBooleen sqlExecWDR(String sFichierWDR) {
		return sqlExecWDR(sFichierWDR,null);
	}
	
	public static WDBooleen sqlExecWDR(String sFichierWDR,WDObjet [] tParam) { 
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[4],unitValue);
		try
		{
			// Uses the execute overload that takes a parameter array, under the same context index
			// as sqlExec.
			return new WDBooleen(HFSessionManager.execute(HFSessionManager.getCurrent(true), sFichierWDR, tParam));
		}
		finally
		{
			contexte.release();
		}
	}
	
	public static void sqlFerme(String sNomRequete) {
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[3],unitValue);
		try
		{
			// Closes by name through the session manager instead of through a looked-up request.
			HFSessionManager.close(sNomRequete);
		}
		finally
		{
			contexte.release();
		}	
	}
	
	public static void sqlInfoGene(String sNomRequete) {
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[13],unitValue);
		try
		{
			HFSessionManager.getRequest(sNomRequete,true).infoGene();
		}
		finally
		{
			contexte.release();
		}
	}
	
	public static  void sqlInfoGene() {
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[13],unitValue);
		try
		{
			// Same as the named form but acts on the current session.
			HFSessionManager.getCurrent(true).infoGene();
		}
		finally
		{
			contexte.release();
		}	
	}
	
	public static WDObjet sqlLitCol(String sNomRequete,int nIndice) {
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[2],unitValue);
		try
		{
			// A null value from the request is replaced by an empty WDChaine, so callers never
			// receive null.
			WDObjet wdObjet = HFSessionManager.getRequest(sNomRequete,true).getValue(ValueConverter.decrementIfPositive(nIndice));
			return wdObjet != null ? wdObjet : new WDChaine();
		}
		finally
		{
			contexte.release();
		}	
	}
	
	public static WDObjet sqlLitMemo(String sNomRequete,int nIndice) {
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[18],unitValue);
		try
		{	
			// Same read path as sqlLitCol; only the context name differs.
			WDObjet wdObjet = HFSessionManager.getRequest(sNomRequete,true).getValue(ValueConverter.decrementIfPositive(nIndice));
			return wdObjet != null ? wdObjet : new WDChaine();
		}
		finally
		{
			contexte.release();
		}		
	}
	
	public static WDObjet sqlLitMemoTexte(String sNomRequete,int nIndice) { 
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[10],unitValue);
		try
		{
			// Same read path as sqlLitCol under another context name.
			final WDObjet wdObjet = HFSessionManager.getRequest(sNomRequete,true).getValue(ValueConverter.decrementIfPositive(nIndice));
			return wdObjet != null ? wdObjet : new WDChaine();
		}
		finally
		{
			contexte.release();
		}	
	}
	
	public static void sqlModifie(String sNomRequete,int nIndice, String sNouvVal) {
		// Shares context index 3 with sqlFerme.
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[3],unitValue);
		try
		{
			HFSessionManager.getRequest(sNomRequete,true).modify(ValueConverter.decrementIfPositive(nIndice),sNouvVal);
		}
		finally
		{
			contexte.release();
		}		
	}
	
	public static void sqlPositionne(String sNomRequete,int nPosition) {
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[17],unitValue);
		try
		{
			// The position is adjusted by decrementIfPositive before it reaches setPosition.
			HFSessionManager.getRequest(sNomRequete,true).setPosition(ValueConverter.decrementIfPositive(nPosition));
		}
		finally
		{
			contexte.release();
		}	
	}
	
	public static void sqlPrecedent(String sNomRequete) {
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[5],unitValue);
		try
		{
			HFSessionManager.getRequest(sNomRequete,true).previous();
		}
		finally
		{
			contexte.release();
		}		
	}
	
	public static void sqlPremier(String sNomRequete) {
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[1],unitValue);
		try
		{
			HFSessionManager.getRequest(sNomRequete,true).first();
		}
		finally
		{
			contexte.release();
		}		
	}

	public static void sqlPremier(int nFichierHFSQL,String sNomRequete) {
		sqlPremier(sNomRequete);
	}
	
	public static WDBooleen sqlReqExiste(String sNomRequete) {
		// The only method here that opens no context and passes false to getRequest; the result is
		// true exactly when that lookup returns non-null.
		return new WDBooleen(HFSessionManager.getRequest(sNomRequete,false) != null);
	}

	public static void sqlSuivant(String sNomRequete) {
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[16],unitValue);
		try
		{
			HFSessionManager.getRequest(sNomRequete,true).next();
		}
		finally
		{
			contexte.release();
		}		
	}
	
	public static WDEntier4 sqlAvance(String sNomRequete) {
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[0],unitValue);
		try
		{
			// Returns 1 while the request is not at its end and 0 once it is.
			return new WDEntier4( (! HFSessionManager.getRequest(sNomRequete,true).isAtEnd()) ? 1 : 0);
		}
		finally
		{
			contexte.release();
		}	
	}

	public static WDChaine sqlListeTable() {
		// Defaults chain here: views included, then system tables excluded.
		return sqlListeTable(true);
	}
		
	public static WDChaine sqlListeTable(boolean bAvecVue) {
		return sqlListeTable(bAvecVue,false);
	}
	
	public static WDChaine sqlListeTable(boolean bAvecVue,boolean bAvecSys) {
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[14],unitValue);
		try
		{
			return new WDChaine(HFSessionManager.getCurrent(true).listTables(bAvecVue,bAvecSys));	
		}
		finally
		{
			contexte.release();
		}
	}
	
	public static WDObjet sqlCol(String sNomRequete,int nIndice) {
		final WDContexte contexte = WDContexteManager.openContexte(lookupNames[15],unitValue);
		try
		{
			// Same read path as sqlLitCol; a null value becomes an empty WDChaine.
			WDObjet wdObjet = HFSessionManager.getRequest(sNomRequete,true).getValue(ValueConverter.decrementIfPositive(nIndice));
			return wdObjet != null ? wdObjet : new WDChaine();
		}
		finally
		{
			contexte.release();
		}	
	}
	
	// XOR-decodes an obfuscated string with a five-position key.
	private static String decode(char[] chars) {
		// The key depends only on i % 5; the default branch covers position 4 of each group of
		// five. The passed array is overwritten in place, and the result is interned so equal
		// names share one String instance.
		final int nEnd = chars.length;
		int n2;
		for (int i = 0; nEnd > i; i++) {
			char cValue = chars[i];
			switch(i % 5) {
			default:
				n2 = 1;
				break;
			case 2:
				n2 = 72;
				break;
			case 3:
				n2 = 21;
				break;
			case 0:
			case 1:
				n2 = 25;
				break;
			}
			chars[i] = (char) (cValue ^ n2);
		}
		return new String(chars).intern();
	}

	private static char[] toCharsForDecode(String s) {
		// A one-character input has its character XORed with 0x1 before decode runs; longer inputs
		// pass through unchanged.
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x1;
		}
		return chars;
	}
}
