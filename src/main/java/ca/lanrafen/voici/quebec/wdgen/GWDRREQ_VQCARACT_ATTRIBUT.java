/*
 * Describes one SQL query in two forms: a tree of clause objects and the SQL text it matches.
 * initArbre adds the Select, From, Where, OrderBy and Limit clauses in that order. The query joins
 * rows of VQCARACT_ATTRIBUT to rows of VQCONTENUCODE and filters them on the parameter
 * ParamCARACT_ATTRB_ID. The other methods return fixed identifiers: the raw resource id, the file
 * name, the logical name, and the table at each position of the From list.
 */
package ca.lanrafen.voici.quebec.wdgen;

import ca.lanrafen.voici.quebec.R;

import fr.pcsoft.wdjava.database.hf.requete.parsing.EWDOptionRequete;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

public class GWDRREQ_VQCARACT_ATTRIBUT extends WDDescRequeteWDR
{
	/**
	 * Each call builds a new tree. rubrique__0 and clause__1 are reused as scratch variables, so
	 * each object must be added to its clause before the variable is reassigned.
	 */
	public Requete initArbre() throws WDInvalidSQLException {
		Clause clause__0 = null;
		Clause clause__1 = null;
		Rubrique rubrique__0 = null;
		
		Requete requete__ = new Requete(1);
		clause__0 = new Select();
		((Select)clause__0).setType(1);
		
		rubrique__0 = new Rubrique();
		rubrique__0.setNom("ETBL_ID");
		rubrique__0.setAlias("ETBL_ID");
		rubrique__0.setNomFichier("VQCARACT_ATTRIBUT");
		rubrique__0.setAliasFichier("VQCARACT_ATTRIBUT");
		((Select)clause__0).ajouterElement(rubrique__0);
		
		rubrique__0 = new Rubrique();
		rubrique__0.setNom("CARACT_ATTRB_ID");
		rubrique__0.setAlias("CARACT_ATTRB_ID");
		rubrique__0.setNomFichier("VQCARACT_ATTRIBUT");
		rubrique__0.setAliasFichier("VQCARACT_ATTRIBUT");
		((Select)clause__0).ajouterElement(rubrique__0);
		
		rubrique__0 = new Rubrique();
		rubrique__0.setNom("ID_PARENT");
		rubrique__0.setAlias("ID_PARENT");
		rubrique__0.setNomFichier("VQCARACT_ATTRIBUT");
		rubrique__0.setAliasFichier("VQCARACT_ATTRIBUT");
		((Select)clause__0).ajouterElement(rubrique__0);
		
		rubrique__0 = new Rubrique();
		rubrique__0.setNom("CARACT_ATTRB_VAL5");
		rubrique__0.setAlias("CARACT_ATTRB_VAL5");
		rubrique__0.setNomFichier("VQCARACT_ATTRIBUT");
		rubrique__0.setAliasFichier("VQCARACT_ATTRIBUT");
		((Select)clause__0).ajouterElement(rubrique__0);
		
		rubrique__0 = new Rubrique();
		rubrique__0.setNom("CARACT_ATTRB_VALM");
		rubrique__0.setAlias("CARACT_ATTRB_VALM");
		rubrique__0.setNomFichier("VQCARACT_ATTRIBUT");
		rubrique__0.setAliasFichier("VQCARACT_ATTRIBUT");
		((Select)clause__0).ajouterElement(rubrique__0);
		
		rubrique__0 = new Rubrique();
		rubrique__0.setNom("bMarque");
		rubrique__0.setAlias("bMarque");
		rubrique__0.setNomFichier("VQCARACT_ATTRIBUT");
		rubrique__0.setAliasFichier("VQCARACT_ATTRIBUT");
		((Select)clause__0).ajouterElement(rubrique__0);
		
		// The last three columns come from VQCONTENUCODE. For every row kept by the join condition
		// below, ID_TYPE equals CARACT_ATTRB_ID.
		rubrique__0 = new Rubrique();
		rubrique__0.setNom("ID_TYPE");
		rubrique__0.setAlias("ID_TYPE");
		rubrique__0.setNomFichier("VQCONTENUCODE");
		rubrique__0.setAliasFichier("VQCONTENUCODE");
		((Select)clause__0).ajouterElement(rubrique__0);
		
		rubrique__0 = new Rubrique();
		rubrique__0.setNom("DESC_FR");
		rubrique__0.setAlias("DESC_FR");
		rubrique__0.setNomFichier("VQCONTENUCODE");
		rubrique__0.setAliasFichier("VQCONTENUCODE");
		((Select)clause__0).ajouterElement(rubrique__0);
		
		// This is the only column whose alias differs from its name: DESCCHAMPCODE is returned as
		// sCaractDesc, as the SQL text also shows.
		rubrique__0 = new Rubrique();
		rubrique__0.setNom("DESCCHAMPCODE");
		rubrique__0.setAlias("sCaractDesc");
		rubrique__0.setNomFichier("VQCONTENUCODE");
		rubrique__0.setAliasFichier("VQCONTENUCODE");
		((Select)clause__0).ajouterElement(rubrique__0);
		
		requete__.ajouterClause(clause__0);
		// The From clause lists two tables with no join syntax. The pairing comes only from the
		// equality in the Where clause, so removing that condition would return every combination
		// of rows.
		clause__1 = new From();
		
		Fichier fichier = new Fichier();
		fichier.setNom("VQCONTENUCODE");
		fichier.setAlias("VQCONTENUCODE");
		
		((From)clause__1).ajouterElement(fichier);
		
		fichier = new Fichier();
		fichier.setNom("VQCARACT_ATTRIBUT");
		fichier.setAlias("VQCARACT_ATTRIBUT");
		
		((From)clause__1).ajouterElement(fichier);
		
		requete__.ajouterClause(clause__1);
		Clause clause = new Where();
		
		// The AND node keeps the whole condition text. Its two children, added next, are the join
		// equality and the parameter filter, in the same order as in that text.
		Expression expression = new Expression(24, "AND", "VQCONTENUCODE.ID_TYPE = VQCARACT_ATTRIBUT.CARACT_ATTRB_ID\r\n\tAND\r\n\t(\r\n\t\tVQCARACT_ATTRIBUT.CARACT_ATTRB_ID = {ParamCARACT_ATTRB_ID}\r\n\t)");
		Expression expression_2 = new Expression(9, "=", "VQCONTENUCODE.ID_TYPE = VQCARACT_ATTRIBUT.CARACT_ATTRB_ID");
		// Inside expressions, the Rubrique name is qualified with its table, unlike in the Select
		// list, while the alias stays bare.
		Rubrique rubrique = new Rubrique();
		
		rubrique.setNom("VQCONTENUCODE.ID_TYPE");
		rubrique.setAlias("ID_TYPE");
		rubrique.setNomFichier("VQCONTENUCODE");
		rubrique.setAliasFichier("VQCONTENUCODE");
		
		expression_2.ajouterElement(rubrique);
		
		rubrique = new Rubrique();
		
		rubrique.setNom("VQCARACT_ATTRIBUT.CARACT_ATTRB_ID");
		rubrique.setAlias("CARACT_ATTRB_ID");
		rubrique.setNomFichier("VQCARACT_ATTRIBUT");
		rubrique.setAliasFichier("VQCARACT_ATTRIBUT");
		
		expression_2.ajouterElement(rubrique);
		
		expression.ajouterElement(expression_2);
		
		Expression expression_3 = new Expression(9, "=", "VQCARACT_ATTRIBUT.CARACT_ATTRB_ID = {ParamCARACT_ATTRB_ID}");
		Rubrique rubrique_2 = new Rubrique();
		
		rubrique_2.setNom("VQCARACT_ATTRIBUT.CARACT_ATTRB_ID");
		rubrique_2.setAlias("CARACT_ATTRB_ID");
		rubrique_2.setNomFichier("VQCARACT_ATTRIBUT");
		rubrique_2.setAliasFichier("VQCARACT_ATTRIBUT");
		
		expression_3.ajouterElement(rubrique_2);
		
		// The parameter is referenced by name only and no value is set here; the SQL text writes
		// it as {ParamCARACT_ATTRB_ID#0}.
		Parametre parametre = new Parametre();
		parametre.setNom("ParamCARACT_ATTRB_ID");
		expression_3.ajouterElement(parametre);
		
		expression.ajouterElement(expression_3);
		
		((Where)clause).ajouterElement(expression);
		
		requete__.ajouterClause(clause);
		// clause__1 is reassigned only after the From clause has been added, so that clause is not
		// affected.
		clause__1 = new OrderBy();
		
		// This is a separate Rubrique for ID_PARENT with its own sort options; the SQL text sorts
		// this column ascending.
		rubrique__0 = new Rubrique();
		rubrique__0.setNom("ID_PARENT");
		rubrique__0.setAlias("ID_PARENT");
		rubrique__0.setNomFichier("VQCARACT_ATTRIBUT");
		rubrique__0.setAliasFichier("VQCARACT_ATTRIBUT");
		rubrique__0.ajouterOption(EWDOptionRequete.TRI, "0");
		rubrique__0.ajouterOption(EWDOptionRequete.INDEX_RUB, "2");
		((OrderBy)clause__1).ajouterElement(rubrique__0);
		
		requete__.ajouterClause(clause__1);
		// The Limit clause is added with a count and offset of zero, and the SQL text has no
		// LIMIT.
		clause__1 = new Limit();
		
		((Limit)clause__1).setType(0);
		((Limit)clause__1).setNbEnregs(0);
		((Limit)clause__1).setOffset(0);
		requete__.ajouterClause(clause__1);
		
		return requete__;
	}
	/**
	 * Nothing in this class derives this text from the tree in initArbre, so a change to one must
	 * be copied by hand to the other.
	 */
	public String getCodeSQLOriginal() {
		return " SELECT  VQCARACT_ATTRIBUT.ETBL_ID AS ETBL_ID,\t VQCARACT_ATTRIBUT.CARACT_ATTRB_ID AS CARACT_ATTRB_ID,\t VQCARACT_ATTRIBUT.ID_PARENT AS ID_PARENT,\t VQCARACT_ATTRIBUT.CARACT_ATTRB_VAL5 AS CARACT_ATTRB_VAL5,\t VQCARACT_ATTRIBUT.CARACT_ATTRB_VALM AS CARACT_ATTRB_VALM,\t VQCARACT_ATTRIBUT.bMarque AS bMarque,\t VQCONTENUCODE.ID_TYPE AS ID_TYPE,\t VQCONTENUCODE.DESC_FR AS DESC_FR,\t VQCONTENUCODE.DESCCHAMPCODE AS sCaractDesc  FROM  VQCONTENUCODE,\t VQCARACT_ATTRIBUT  WHERE   VQCONTENUCODE.ID_TYPE = VQCARACT_ATTRIBUT.CARACT_ATTRB_ID  AND  ( VQCARACT_ATTRIBUT.CARACT_ATTRB_ID = {ParamCARACT_ATTRB_ID#0} )  ORDER BY  ID_PARENT ASC"; //$NON-NLS-1$
	}
	/**
	 * The name of this generated resource matches the string returned by getNomFichierWDR.
	 */
	public int getIdWDR() {
		return R.raw.req_vqcaract_attribut;
	}
	public String getNomFichierWDR() {
		return "req_vqcaract_attribut"; //$NON-NLS-1$
	}
	public String getNomLogique() {
		return "REQ_VQCARACT_ATTRIBUT"; //$NON-NLS-1$
	}
	/**
	 * Maps a position in the From list to its alias. For example, 0 gives VQCONTENUCODE and 1
	 * gives VQCARACT_ATTRIBUT; any other value, including a negative one, gives null.
	 */
	public String getAliasFichier(int nPosition) {
		String sNomFichier = null;
 		switch(nPosition) {
			case 0: 
				sNomFichier = "VQCONTENUCODE"; //$NON-NLS-1$
				break; 
			
			case 1: 
				sNomFichier = "VQCARACT_ATTRIBUT"; //$NON-NLS-1$
				break; 
			
			default : 
				sNomFichier = null;				
		} 
		return sNomFichier;
	}
	/**
	 * Returns the same values as getAliasFichier because each table's alias equals its name. If an
	 * alias is changed in the From clause, the two methods must then differ.
	 */
	public String getNomFichier(int nPosition) {
		String sNomFichier = null;
 		switch(nPosition) {
			case 0: 
				sNomFichier = "VQCONTENUCODE"; //$NON-NLS-1$
				break; 
			
			case 1: 
				sNomFichier = "VQCARACT_ATTRIBUT"; //$NON-NLS-1$
				break; 
			
			default : 
				sNomFichier = null;				
		} 
		return sNomFichier;
	}
}
