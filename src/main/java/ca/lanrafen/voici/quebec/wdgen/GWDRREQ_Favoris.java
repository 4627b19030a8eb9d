/*
 * Builds a query that joins four tables (content codes, establishments, itinerary details,
 * itineraries) and returns establishment names, addresses, coordinates, periods and icon codes for
 * itinerary rows whose TYPEIF is 1 and whose content row has IDXMLCHAMPCODE 1. initArbre assembles
 * Select, From, Where and Limit clause objects into one Requete tree, and getCodeSQLOriginal
 * returns the same query as SQL text. The other overrides give the base class the raw resource id,
 * the resource file name, the logical name, and each joined table's name and alias by index. Those
 * indexes follow the order in which initArbre adds the tables to the From clause.
 */
package ca.lanrafen.voici.quebec.wdgen;

import ca.lanrafen.voici.quebec.R;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

public class GWDRREQ_Favoris extends WDDescRequeteWDR
{
	/**
	 * Each call builds a new tree from scratch, so nothing is shared between calls. The select
	 * list, table list and conditions written here must stay in step with the text in
	 * getCodeSQLOriginal and with the index lookups below.
	 */
	@Override
	public Requete initArbre() throws WDInvalidSQLException
	{
		//Initialisation des éléments de l'arbre.
		Select Selectype = new Select();
		
		Selectype.setType(1);
		
		// Every select column names its source table through setNomFichier and setAliasFichier.
		// The tree uses the table alias to match the column to a Fichier in the From clause, so a
		// column whose table is not listed there has nothing to bind to.
		Rubrique Rubriqueype = new Rubrique();
		
		Rubriqueype.setNom("TYPEIF");
		
		Rubriqueype.setAlias("TYPEIF");
		
		Rubriqueype.setNomFichier("VQITINERAIRES");
		
		Rubriqueype.setAliasFichier("VQITINERAIRES");
		
		
		Selectype.ajouterElement(Rubriqueype);
		
		Rubrique RubriqueTR_1 = new Rubrique();
		
		RubriqueTR_1.setNom("ETBL_ID");
		
		RubriqueTR_1.setAlias("ETBL_ID");
		
		RubriqueTR_1.setNomFichier("VQITINERAIRESDET");
		
		RubriqueTR_1.setAliasFichier("VQITINERAIRESDET");
		
		
		Selectype.ajouterElement(RubriqueTR_1);
		
		Rubrique RubriqueTR_21 = new Rubrique();
		
		RubriqueTR_21.setNom("ETBL_NOM_FR");
		
		RubriqueTR_21.setAlias("ETBL_NOM_FR");
		
		RubriqueTR_21.setNomFichier("VQETABLISSEMENT");
		
		RubriqueTR_21.setAliasFichier("VQETABLISSEMENT");
		
		
		Selectype.ajouterElement(RubriqueTR_21);
		
		Rubrique RubriqueTR_3 = new Rubrique();
		
		RubriqueTR_3.setNom("ADR_CIVIQUE");
		
		RubriqueTR_3.setAlias("ADR_CIVIQUE");
		
		RubriqueTR_3.setNomFichier("VQETABLISSEMENT");
		
		RubriqueTR_3.setAliasFichier("VQETABLISSEMENT");
		
		
		Selectype.ajouterElement(RubriqueTR_3);
		
		Rubrique RubriqueTR_4 = new Rubrique();
		
		RubriqueTR_4.setNom("ADR_MUNICIPALITE");
		
		RubriqueTR_4.setAlias("ADR_MUNICIPALITE");
		
		RubriqueTR_4.setNomFichier("VQETABLISSEMENT");
		
		RubriqueTR_4.setAliasFichier("VQETABLISSEMENT");
		
		
		Selectype.ajouterElement(RubriqueTR_4);
		
		Rubrique RubriqueTR_5 = new Rubrique();
		
		RubriqueTR_5.setNom("LATITUDE");
		
		RubriqueTR_5.setAlias("LATITUDE");
		
		RubriqueTR_5.setNomFichier("VQETABLISSEMENT");
		
		RubriqueTR_5.setAliasFichier("VQETABLISSEMENT");
		
		
		Selectype.ajouterElement(RubriqueTR_5);
		
		Rubrique RubriqueTR_6 = new Rubrique();
		
		RubriqueTR_6.setNom("LONGITUDE");
		
		RubriqueTR_6.setAlias("LONGITUDE");
		
		RubriqueTR_6.setNomFichier("VQETABLISSEMENT");
		
		RubriqueTR_6.setAliasFichier("VQETABLISSEMENT");
		
		
		Selectype.ajouterElement(RubriqueTR_6);
		
		Rubrique RubriqueTR_7 = new Rubrique();
		
		RubriqueTR_7.setNom("ICONE");
		
		RubriqueTR_7.setAlias("ICONE");
		
		RubriqueTR_7.setNomFichier("VQCONTENUCODE");
		
		RubriqueTR_7.setAliasFichier("VQCONTENUCODE");
		
		
		Selectype.ajouterElement(RubriqueTR_7);
		
		Rubrique RubriqueTR_8 = new Rubrique();
		
		RubriqueTR_8.setNom("IDXMLCHAMPCODE");
		
		RubriqueTR_8.setAlias("IDXMLCHAMPCODE");
		
		RubriqueTR_8.setNomFichier("VQCONTENUCODE");
		
		RubriqueTR_8.setAliasFichier("VQCONTENUCODE");
		
		
		Selectype.ajouterElement(RubriqueTR_8);
		
		Rubrique RubriqueTR_9 = new Rubrique();
		
		RubriqueTR_9.setNom("ETBL_TYPE_ID");
		
		RubriqueTR_9.setAlias("ETBL_TYPE_ID");
		
		RubriqueTR_9.setNomFichier("VQITINERAIRESDET");
		
		RubriqueTR_9.setAliasFichier("VQITINERAIRESDET");
		
		
		Selectype.ajouterElement(RubriqueTR_9);
		
		Rubrique RubriqueTR_10 = new Rubrique();
		
		RubriqueTR_10.setNom("PERIODED1");
		
		RubriqueTR_10.setAlias("PERIODED1");
		
		RubriqueTR_10.setNomFichier("VQETABLISSEMENT");
		
		RubriqueTR_10.setAliasFichier("VQETABLISSEMENT");
		
		
		Selectype.ajouterElement(RubriqueTR_10);
		
		Rubrique RubriqueTR_11 = new Rubrique();
		
		RubriqueTR_11.setNom("PERIODEF1");
		
		RubriqueTR_11.setAlias("PERIODEF1");
		
		RubriqueTR_11.setNomFichier("VQETABLISSEMENT");
		
		RubriqueTR_11.setAliasFichier("VQETABLISSEMENT");
		
		
		Selectype.ajouterElement(RubriqueTR_11);
		
		Rubrique RubriqueTR_12 = new Rubrique();
		
		RubriqueTR_12.setNom("ETBL_TYPE_CATG_ID");
		
		RubriqueTR_12.setAlias("ETBL_TYPE_CATG_ID");
		
		RubriqueTR_12.setNomFichier("VQETABLISSEMENT");
		
		RubriqueTR_12.setAliasFichier("VQETABLISSEMENT");
		
		
		Selectype.ajouterElement(RubriqueTR_12);
		
		// A constant column with no source table, exposed under the alias ndistance; every row
		// gets the same value from the select itself.
		Literal Literalstance = new Literal();
		
		Literalstance.setValeur("0");
		
		Literalstance.setTypeWL(12);
		
		Literalstance.setAlias("ndistance");
		
		Selectype.ajouterElement(Literalstance);
		
		// Tables are added in the order VQCONTENUCODE, VQETABLISSEMENT, VQITINERAIRESDET,
		// VQITINERAIRES, which is the index order used by getNomFichier and getAliasFichier.
		// Reordering these lines without updating both switches would change which table each
		// index returns.
		From From = new From();
		
		Fichier FichierDMDCentreActivite = new Fichier();
		
		FichierDMDCentreActivite.setNom("VQCONTENUCODE");
		
		FichierDMDCentreActivite.setAlias("VQCONTENUCODE");
		
		
		From.ajouterElement(FichierDMDCentreActivite);
		
		
		Fichier FichierDMDEtablissement = new Fichier();
		
		FichierDMDEtablissement.setNom("VQETABLISSEMENT");
		
		FichierDMDEtablissement.setAlias("VQETABLISSEMENT");
		
		
		From.ajouterElement(FichierDMDEtablissement);
		
		
		Fichier FichierDMDItineraireDetail = new Fichier();
		
		FichierDMDItineraireDetail.setNom("VQITINERAIRESDET");
		
		FichierDMDItineraireDetail.setAlias("VQITINERAIRESDET");
		
		
		From.ajouterElement(FichierDMDItineraireDetail);
		
		
		Fichier FichierDMDItineraire = new Fichier();
		
		FichierDMDItineraire.setNom("VQITINERAIRES");
		
		FichierDMDItineraire.setAlias("VQITINERAIRES");
		
		
		From.ajouterElement(FichierDMDItineraire);
		
		
		// Clauses are attached in SELECT, FROM, WHERE, LIMIT order. Where and Limit are attached
		// only after their contents are complete.
		Requete Requete = new Requete(1);
		
		Requete.ajouterClause(Selectype);
		
		Requete.ajouterClause(From);
		
		Where Where = new Where();
		
		// Root of the condition tree. Each AND node gets exactly two children, and its text covers
		// both of them. Traced through the code: root = (ExpressionType_1) AND (ExpressionType_3);
		// ExpressionType_1 = (ExpressionType_2) AND (etablissement join); ExpressionType_2 = (type
		// join) AND (itinerary join). This gives ((A AND B) AND C) AND (D AND E).
		Expression ExpressionType = new Expression(24,"AND","VQCONTENUCODE.ID_TYPE = VQETABLISSEMENT.ETBL_TYPE_ID\r\n	AND		VQITINERAIRES.ID_Itineraire = VQITINERAIRESDET.ID_Itineraire\r\n	AND		VQETABLISSEMENT.ETBL_ID = VQITINERAIRESDET.ETBL_ID\r\n	AND\r\n	(\r\n		VQITINERAIRES.TYPEIF = 1\r\n		AND	VQCONTENUCODE.IDXMLCHAMPCODE = 1\r\n	)");
		
		Expression ExpressionType_1 = new Expression(24,"AND","VQCONTENUCODE.ID_TYPE = VQETABLISSEMENT.ETBL_TYPE_ID\r\n	AND		VQITINERAIRES.ID_Itineraire = VQITINERAIRESDET.ID_Itineraire\r\n	AND		VQETABLISSEMENT.ETBL_ID = VQITINERAIRESDET.ETBL_ID");
		
		// Innermost AND, holding the first two join equalities. Nesting left to right mirrors the
		// way the text of each outer node extends the text of the node inside it.
		Expression ExpressionType_2 = new Expression(24,"AND","VQCONTENUCODE.ID_TYPE = VQETABLISSEMENT.ETBL_TYPE_ID\r\n	AND		VQITINERAIRES.ID_Itineraire = VQITINERAIRESDET.ID_Itineraire");
		
		// Each equality node takes its two operands as children in left-to-right order, here the
		// content type id and then the establishment type id.
		Expression ExpressionTypeEtablissement = new Expression(9,"=","VQCONTENUCODE.ID_TYPE = VQETABLISSEMENT.ETBL_TYPE_ID");
		
		Rubrique RubriqueContenuIdType = new Rubrique();
		
		// Condition columns carry a table-qualified name such as VQCONTENUCODE.ID_TYPE in setNom,
		// while select columns use the bare column name. The alias keeps the bare form in both
		// cases.
		RubriqueContenuIdType.setNom("VQCONTENUCODE.ID_TYPE");
		
		RubriqueContenuIdType.setAlias("ID_TYPE");
		
		RubriqueContenuIdType.setNomFichier("VQCONTENUCODE");
		
		RubriqueContenuIdType.setAliasFichier("VQCONTENUCODE");
		
		ExpressionTypeEtablissement.ajouterElement(RubriqueContenuIdType);
		
		Rubrique RubriqueEtablissementTypeId = new Rubrique();
		
		RubriqueEtablissementTypeId.setNom("VQETABLISSEMENT.ETBL_TYPE_ID");
		
		RubriqueEtablissementTypeId.setAlias("ETBL_TYPE_ID");
		
		RubriqueEtablissementTypeId.setNomFichier("VQETABLISSEMENT");
		
		RubriqueEtablissementTypeId.setAliasFichier("VQETABLISSEMENT");
		
		ExpressionTypeEtablissement.ajouterElement(RubriqueEtablissementTypeId);
		
		
		// This child and the itinerary equality below are the only two children of
		// ExpressionType_2, so adding or removing a join here also changes the text held by every
		// enclosing AND.
		ExpressionType_2.ajouterElement(ExpressionTypeEtablissement);
		
		Expression ExpressionItineraire = new Expression(9,"=","VQITINERAIRES.ID_Itineraire = VQITINERAIRESDET.ID_Itineraire");
		
		Rubrique RubriqueItineraireId = new Rubrique();
		
		RubriqueItineraireId.setNom("VQITINERAIRES.ID_Itineraire");
		
		RubriqueItineraireId.setAlias("ID_Itineraire");
		
		RubriqueItineraireId.setNomFichier("VQITINERAIRES");
		
		RubriqueItineraireId.setAliasFichier("VQITINERAIRES");
		
		ExpressionItineraire.ajouterElement(RubriqueItineraireId);
		
		Rubrique RubriqueItineraireDetailId = new Rubrique();
		
		RubriqueItineraireDetailId.setNom("VQITINERAIRESDET.ID_Itineraire");
		
		RubriqueItineraireDetailId.setAlias("ID_Itineraire");
		
		RubriqueItineraireDetailId.setNomFichier("VQITINERAIRESDET");
		
		RubriqueItineraireDetailId.setAliasFichier("VQITINERAIRESDET");
		
		ExpressionItineraire.ajouterElement(RubriqueItineraireDetailId);
		
		
		ExpressionType_2.ajouterElement(ExpressionItineraire);
		
		
		// Putting ExpressionType_2 under ExpressionType_1 before the etablissement equality keeps
		// the left-nested order shown in the root's text.
		ExpressionType_1.ajouterElement(ExpressionType_2);
		
		Expression ExpressionEtablissement = new Expression(9,"=","VQETABLISSEMENT.ETBL_ID = VQITINERAIRESDET.ETBL_ID");
		
		Rubrique RubriqueEtablissementId = new Rubrique();
		
		RubriqueEtablissementId.setNom("VQETABLISSEMENT.ETBL_ID");
		
		RubriqueEtablissementId.setAlias("ETBL_ID");
		
		RubriqueEtablissementId.setNomFichier("VQETABLISSEMENT");
		
		RubriqueEtablissementId.setAliasFichier("VQETABLISSEMENT");
		
		ExpressionEtablissement.ajouterElement(RubriqueEtablissementId);
		
		Rubrique RubriqueItineraireDetailEtblId = new Rubrique();
		
		RubriqueItineraireDetailEtblId.setNom("VQITINERAIRESDET.ETBL_ID");
		
		RubriqueItineraireDetailEtblId.setAlias("ETBL_ID");
		
		RubriqueItineraireDetailEtblId.setNomFichier("VQITINERAIRESDET");
		
		RubriqueItineraireDetailEtblId.setAliasFichier("VQITINERAIRESDET");
		
		ExpressionEtablissement.ajouterElement(RubriqueItineraireDetailEtblId);
		
		
		ExpressionType_1.ajouterElement(ExpressionEtablissement);
		
		
		ExpressionType.ajouterElement(ExpressionType_1);
		
		// Second branch of the root AND, the two filters on constants: TYPEIF must be 1 and
		// IDXMLCHAMPCODE must be 1.
		Expression ExpressionType_3 = new Expression(24,"AND","VQITINERAIRES.TYPEIF = 1\r\n		AND	VQCONTENUCODE.IDXMLCHAMPCODE = 1");
		
		Expression ExpressionTypeIf = new Expression(9,"=","VQITINERAIRES.TYPEIF = 1");
		
		Rubrique RubriqueTypeIf = new Rubrique();
		
		RubriqueTypeIf.setNom("VQITINERAIRES.TYPEIF");
		
		RubriqueTypeIf.setAlias("TYPEIF");
		
		RubriqueTypeIf.setNomFichier("VQITINERAIRES");
		
		RubriqueTypeIf.setAliasFichier("VQITINERAIRES");
		
		ExpressionTypeIf.ajouterElement(RubriqueTypeIf);
		
		// The right operand is a literal node rather than a column. Its value is passed as the
		// string "1" together with the type code set on the next lines.
		Literal LiteralTypeIf = new Literal();
		
		LiteralTypeIf.setValeur("1");
		
		LiteralTypeIf.setTypeWL(8);
		
		ExpressionTypeIf.ajouterElement(LiteralTypeIf);
		
		
		ExpressionType_3.ajouterElement(ExpressionTypeIf);
		
		Expression ExpressionChampCode = new Expression(9,"=","VQCONTENUCODE.IDXMLCHAMPCODE = 1");
		
		Rubrique RubriqueChampCode = new Rubrique();
		
		RubriqueChampCode.setNom("VQCONTENUCODE.IDXMLCHAMPCODE");
		
		RubriqueChampCode.setAlias("IDXMLCHAMPCODE");
		
		RubriqueChampCode.setNomFichier("VQCONTENUCODE");
		
		RubriqueChampCode.setAliasFichier("VQCONTENUCODE");
		
		ExpressionChampCode.ajouterElement(RubriqueChampCode);
		
		Literal LiteralChampCode = new Literal();
		
		LiteralChampCode.setValeur("1");
		
		LiteralChampCode.setTypeWL(8);
		
		ExpressionChampCode.ajouterElement(LiteralChampCode);
		
		
		ExpressionType_3.ajouterElement(ExpressionChampCode);
		
		
		// Added after ExpressionType_1, so the join conditions sit on the left of the root AND and
		// the filters on the right, as in the root's text.
		ExpressionType.ajouterElement(ExpressionType_3);
		
		
		// The whole condition tree hangs under this one element of the Where clause.
		Where.ajouterElement(ExpressionType);
		
		
		Requete.ajouterClause(Where);
		
		// Limit is built with type, record count and offset all set to 0.
		Limit Limit = new Limit();
		
		Limit.setType(0);
		
		Limit.setNbEnregs(0);
		
		Limit.setOffset(0);
		
		Requete.ajouterClause(Limit);
		
		
		return Requete;
	}
	
	/**
	 * Returns the same query as text. Its select list, table list and WHERE conditions match the
	 * tree built by initArbre. The ndistance constant is written here as 00000.0, while the tree's
	 * literal holds "0".
	 */
	@Override
	public String getCodeSQLOriginal()
	{
		return " SELECT  VQITINERAIRES.TYPEIF AS TYPEIF,	 VQITINERAIRESDET.ETBL_ID AS ETBL_ID,	 VQETABLISSEMENT.ETBL_NOM_FR AS ETBL_NOM_FR,	 VQETABLISSEMENT.ADR_CIVIQUE AS ADR_CIVIQUE,	 VQETABLISSEMENT.ADR_MUNICIPALITE AS ADR_MUNICIPALITE,	 VQETABLISSEMENT.LATITUDE AS LATITUDE,	 VQETABLISSEMENT.LONGITUDE AS LONGITUDE,	 VQCONTENUCODE.ICONE AS ICONE,	 VQCONTENUCODE.IDXMLCHAMPCODE AS IDXMLCHAMPCODE,	 VQITINERAIRESDET.ETBL_TYPE_ID AS ETBL_TYPE_ID,	 VQETABLISSEMENT.PERIODED1 AS PERIODED1,	 VQETABLISSEMENT.PERIODEF1 AS PERIODEF1,	 VQETABLISSEMENT.ETBL_TYPE_CATG_ID AS ETBL_TYPE_CATG_ID,	 00000.0 AS ndistance  FROM  VQCONTENUCODE,	 VQETABLISSEMENT,	 VQITINERAIRESDET,	 VQITINERAIRES  WHERE   VQCONTENUCODE.ID_TYPE = VQETABLISSEMENT.ETBL_TYPE_ID AND  VQITINERAIRES.ID_Itineraire = VQITINERAIRESDET.ID_Itineraire AND  VQETABLISSEMENT.ETBL_ID = VQITINERAIRESDET.ETBL_ID  AND  ( VQITINERAIRES.TYPEIF = 1 AND	VQCONTENUCODE.IDXMLCHAMPCODE = 1 )";
	}
	
		
	/**
	 * Points to the raw resource named req_favoris, the same name that getNomFichierWDR returns as
	 * a string.
	 */
	@Override
	public int getIdWDR()
	{
		return R.raw.req_favoris;
	}
	
	@Override
	public String getNomFichierWDR()
	{
		return "req_favoris";
	}
	
	/**
	 * Maps a table index to the table name in From-clause order. For example, id 2 gives
	 * VQITINERAIRESDET.
	 */
	@Override
	public String getNomFichier(int id)
	{
		switch(id)
		{
			case 0:
				return "VQCONTENUCODE";
			case 1:
				return "VQETABLISSEMENT";
			case 2:
				return "VQITINERAIRESDET";
			case 3:
				return "VQITINERAIRES";
		}
		// Any id outside 0 to 3, including negative ids, falls through the switch and yields null,
		// so callers should expect null for an unknown index.
		return null;
	}
	
	/**
	 * Same index order as getNomFichier. Each alias here equals its table name, matching the
	 * aliases set on the Fichier objects in initArbre.
	 */
	@Override
	public String getAliasFichier(int id)
	{
		switch(id)
		{
			case 0:
				return "VQCONTENUCODE";
			case 1:
				return "VQETABLISSEMENT";
			case 2:
				return "VQITINERAIRESDET";
			case 3:
				return "VQITINERAIRES";
		}
		// As in getNomFichier, an index with no case returns null.
		return null;
	}
	
	/**
	 * Retourne le nom logique de la requête.
	 * @return le nom logique de la requête.
	 */
	@Override
	public String getNomLogique()
	{
		// Uses the mixed-case form REQ_Favoris, while getNomFichierWDR returns the lower-case
		// req_favoris.
		return "REQ_Favoris";
	}
}
