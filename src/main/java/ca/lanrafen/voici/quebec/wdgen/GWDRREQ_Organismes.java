/*
 * Describes a query over the VQORG_PUBLICS file as a tree of clause objects, filtered by a
 * region-code parameter. It returns that file's organisation columns plus a few computed columns
 * that carry no file data. initArbre builds the Select, From, Where and Limit clauses and attaches
 * them to one Requete. The other overrides report the query's logical name, its single file name
 * and alias by index, its SQL text, and the name and id of its raw resource. The column list built
 * in initArbre and the SQL text in getCodeSQLOriginal describe the same query, so a change to one
 * should be mirrored in the other.
 */
package ca.lanrafen.voici.quebec.wdgen;

import ca.lanrafen.voici.quebec.R;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

public class GWDRREQ_Organismes extends WDDescRequeteWDR
{
	@Override
	public Requete initArbre() throws WDInvalidSQLException
	{
		// Clauses SQL de la requête
		Select select = new Select();
		select.setType(1);
		// Each stored column is a Rubrique whose name, alias, file name and file alias are all set
		// to the same strings. The order of the ajouterElement calls sets the column order, which
		// follows the SQL text.
		Rubrique rubriqueTYPEORG = new Rubrique();
		rubriqueTYPEORG.setNom("TYPEORG");
		rubriqueTYPEORG.setAlias("TYPEORG");
		rubriqueTYPEORG.setNomFichier("VQORG_PUBLICS");
		rubriqueTYPEORG.setAliasFichier("VQORG_PUBLICS");
		select.ajouterElement(rubriqueTYPEORG);
		Rubrique rubriqueCODE_ORG = new Rubrique();
		rubriqueCODE_ORG.setNom("CODE_ORG");
		rubriqueCODE_ORG.setAlias("CODE_ORG");
		rubriqueCODE_ORG.setNomFichier("VQORG_PUBLICS");
		rubriqueCODE_ORG.setAliasFichier("VQORG_PUBLICS");
		select.ajouterElement(rubriqueCODE_ORG);
		Rubrique rubriqueNOM = new Rubrique();
		rubriqueNOM.setNom("NOM");
		rubriqueNOM.setAlias("NOM");
		rubriqueNOM.setNomFichier("VQORG_PUBLICS");
		rubriqueNOM.setAliasFichier("VQORG_PUBLICS");
		select.ajouterElement(rubriqueNOM);
		Rubrique rubriqueADR_MUNICIPALITE = new Rubrique();
		rubriqueADR_MUNICIPALITE.setNom("ADR_MUNICIPALITE");
		rubriqueADR_MUNICIPALITE.setAlias("ADR_MUNICIPALITE");
		rubriqueADR_MUNICIPALITE.setNomFichier("VQORG_PUBLICS");
		rubriqueADR_MUNICIPALITE.setAliasFichier("VQORG_PUBLICS");
		select.ajouterElement(rubriqueADR_MUNICIPALITE);
		Rubrique rubriqueADR_CIVIQUE = new Rubrique();
		rubriqueADR_CIVIQUE.setNom("ADR_CIVIQUE");
		rubriqueADR_CIVIQUE.setAlias("ADR_CIVIQUE");
		rubriqueADR_CIVIQUE.setNomFichier("VQORG_PUBLICS");
		rubriqueADR_CIVIQUE.setAliasFichier("VQORG_PUBLICS");
		select.ajouterElement(rubriqueADR_CIVIQUE);
		Rubrique rubriqueLATITUDE = new Rubrique();
		rubriqueLATITUDE.setNom("LATITUDE");
		rubriqueLATITUDE.setAlias("LATITUDE");
		rubriqueLATITUDE.setNomFichier("VQORG_PUBLICS");
		rubriqueLATITUDE.setAliasFichier("VQORG_PUBLICS");
		select.ajouterElement(rubriqueLATITUDE);
		Rubrique rubriqueLONGITUDE = new Rubrique();
		rubriqueLONGITUDE.setNom("LONGITUDE");
		rubriqueLONGITUDE.setAlias("LONGITUDE");
		rubriqueLONGITUDE.setNomFichier("VQORG_PUBLICS");
		rubriqueLONGITUDE.setAliasFichier("VQORG_PUBLICS");
		select.ajouterElement(rubriqueLONGITUDE);
		// Unlike the other columns, bMarque is in mixed case, and it is written exactly that way
		// both here and in the SQL text.
		Rubrique rubriqueBMarque = new Rubrique();
		rubriqueBMarque.setNom("bMarque");
		rubriqueBMarque.setAlias("bMarque");
		rubriqueBMarque.setNomFichier("VQORG_PUBLICS");
		rubriqueBMarque.setAliasFichier("VQORG_PUBLICS");
		select.ajouterElement(rubriqueBMarque);
		Rubrique rubriqueCODE_REGION_ADM = new Rubrique();
		rubriqueCODE_REGION_ADM.setNom("CODE_REGION_ADM");
		rubriqueCODE_REGION_ADM.setAlias("CODE_REGION_ADM");
		rubriqueCODE_REGION_ADM.setNomFichier("VQORG_PUBLICS");
		rubriqueCODE_REGION_ADM.setAliasFichier("VQORG_PUBLICS");
		select.ajouterElement(rubriqueCODE_REGION_ADM);
		Rubrique rubriqueCODE_MRC = new Rubrique();
		rubriqueCODE_MRC.setNom("CODE_MRC");
		rubriqueCODE_MRC.setAlias("CODE_MRC");
		rubriqueCODE_MRC.setNomFichier("VQORG_PUBLICS");
		rubriqueCODE_MRC.setAliasFichier("VQORG_PUBLICS");
		select.ajouterElement(rubriqueCODE_MRC);
		Rubrique rubriqueDISTANCE = new Rubrique();
		rubriqueDISTANCE.setNom("DISTANCE");
		rubriqueDISTANCE.setAlias("DISTANCE");
		rubriqueDISTANCE.setNomFichier("VQORG_PUBLICS");
		rubriqueDISTANCE.setAliasFichier("VQORG_PUBLICS");
		select.ajouterElement(rubriqueDISTANCE);
		// NOMREGION is not read from the file. It is a SPACE call whose single argument is the
		// literal "50", attached as a child element, so each row gets a blank 50-character string.
		// The third constructor argument only holds the expression's text form.
		Expression expressionNOMREGION = new Expression(121, "SPACE", "SPACE(50)");
		Literal literalNOMREGION = new Literal();
		literalNOMREGION.setValeur("50");
		literalNOMREGION.setTypeWL(8);
		expressionNOMREGION.ajouterElement(literalNOMREGION);
		expressionNOMREGION.setAlias("NOMREGION");
		select.ajouterElement(expressionNOMREGION);
		Expression expressionNOMMRC = new Expression(121, "SPACE", "SPACE(50)");
		Literal literalNOMMRC = new Literal();
		literalNOMMRC.setValeur("50");
		literalNOMMRC.setTypeWL(8);
		expressionNOMMRC.ajouterElement(literalNOMMRC);
		expressionNOMMRC.setAlias("NOMMRC");
		select.ajouterElement(expressionNOMMRC);
		// RDISTPOS is a bare literal column with value "0" and an alias but no file, so it is the
		// same for every row.
		Literal literalRDISTPOS = new Literal();
		literalRDISTPOS.setValeur("0");
		literalRDISTPOS.setTypeWL(12);
		literalRDISTPOS.setAlias("RDISTPOS");
		select.ajouterElement(literalRDISTPOS);
		// These three stored columns come after the computed ones, so their positions in the
		// result depend on the columns above them.
		Rubrique rubriqueNOMBRE_ETBL_1 = new Rubrique();
		rubriqueNOMBRE_ETBL_1.setNom("NOMBRE_ETBL_1");
		rubriqueNOMBRE_ETBL_1.setAlias("NOMBRE_ETBL_1");
		rubriqueNOMBRE_ETBL_1.setNomFichier("VQORG_PUBLICS");
		rubriqueNOMBRE_ETBL_1.setAliasFichier("VQORG_PUBLICS");
		select.ajouterElement(rubriqueNOMBRE_ETBL_1);
		Rubrique rubriqueNOMBRE_ETBL_2 = new Rubrique();
		rubriqueNOMBRE_ETBL_2.setNom("NOMBRE_ETBL_2");
		rubriqueNOMBRE_ETBL_2.setAlias("NOMBRE_ETBL_2");
		rubriqueNOMBRE_ETBL_2.setNomFichier("VQORG_PUBLICS");
		rubriqueNOMBRE_ETBL_2.setAliasFichier("VQORG_PUBLICS");
		select.ajouterElement(rubriqueNOMBRE_ETBL_2);
		Rubrique rubriqueNOMBRE_ETBL_3 = new Rubrique();
		rubriqueNOMBRE_ETBL_3.setNom("NOMBRE_ETBL_3");
		rubriqueNOMBRE_ETBL_3.setAlias("NOMBRE_ETBL_3");
		rubriqueNOMBRE_ETBL_3.setNomFichier("VQORG_PUBLICS");
		rubriqueNOMBRE_ETBL_3.setAliasFichier("VQORG_PUBLICS");
		select.ajouterElement(rubriqueNOMBRE_ETBL_3);
		// NOMDES and MaDistance are built the same way as NOMREGION, as blank strings of 30 and 20
		// characters.
		Expression expressionNOMDES = new Expression(121, "SPACE", "SPACE(30)");
		Literal literalNOMDES = new Literal();
		literalNOMDES.setValeur("30");
		literalNOMDES.setTypeWL(8);
		expressionNOMDES.ajouterElement(literalNOMDES);
		expressionNOMDES.setAlias("NOMDES");
		select.ajouterElement(expressionNOMDES);
		Expression expressionMaDistance = new Expression(121, "SPACE", "SPACE(20)");
		Literal literalMaDistance = new Literal();
		literalMaDistance.setValeur("20");
		literalMaDistance.setTypeWL(8);
		expressionMaDistance.ajouterElement(literalMaDistance);
		expressionMaDistance.setAlias("MaDistance");
		select.ajouterElement(expressionMaDistance);
		// The file's name and alias match the file name and alias set on every Rubrique above, so
		// each column is tied to this file.
		From from = new From();
		Fichier fichier = new Fichier();
		fichier.setNom("VQORG_PUBLICS");
		fichier.setAlias("VQORG_PUBLICS");
		from.ajouterElement(fichier);
		Requete arbre = new Requete(1);
		arbre.ajouterClause(select);
		arbre.ajouterClause(from);
		// The column is added as the first child and the parameter as the second, matching the
		// left and right sides of "=" in the expression text. This Rubrique's name is the
		// file-qualified column name, while its alias is the short column name.
		Expression expressionWhere = new Expression(9, "=", "VQORG_PUBLICS.CODE_REGION_ADM = {ParamCODE_REGION_ADM}");
		Rubrique rubriqueWhere = new Rubrique();
		rubriqueWhere.setNom("VQORG_PUBLICS.CODE_REGION_ADM");
		rubriqueWhere.setAlias("CODE_REGION_ADM");
		rubriqueWhere.setNomFichier("VQORG_PUBLICS");
		rubriqueWhere.setAliasFichier("VQORG_PUBLICS");
		expressionWhere.ajouterElement(rubriqueWhere);
		// This name must match the {ParamCODE_REGION_ADM} placeholder in the expression text
		// above, and the placeholder in getCodeSQLOriginal, which adds #0.
		Parametre parametre = new Parametre();
		parametre.setNom("ParamCODE_REGION_ADM");
		expressionWhere.ajouterElement(parametre);
		Where where = new Where();
		where.ajouterElement(expressionWhere);
		arbre.ajouterClause(where);
		// The limit clause is attached last, with its type, record count and offset all set to 0.
		Limit limit = new Limit();
		limit.setType(0);
		limit.setNbEnregs(0);
		limit.setOffset(0);
		arbre.ajouterClause(limit);
		return arbre;
	}

	@Override
	public String getAliasFichier(int i)
	{
		// Index 0 is the only file this query uses, so any other index, for example 1, returns
		// null.
		switch(i)
		{
			case 0:
				return "VQORG_PUBLICS";
		}
		return null;
	}

	// Description SQL d'origine de la requête ----------------------------------
	@Override
	public String getCodeSQLOriginal()
	{
		// Columns are separated by commas and tabs and appear in the same order as the Select
		// built in initArbre. The placeholder here carries a #0 suffix that the tree's parameter
		// name lacks.
		return " SELECT  VQORG_PUBLICS.TYPEORG AS TYPEORG,\t" +
				" VQORG_PUBLICS.CODE_ORG AS CODE_ORG,\t" +
				" VQORG_PUBLICS.NOM AS NOM,\t" +
				" VQORG_PUBLICS.ADR_MUNICIPALITE AS ADR_MUNICIPALITE,\t" +
				" VQORG_PUBLICS.ADR_CIVIQUE AS ADR_CIVIQUE,\t" +
				" VQORG_PUBLICS.LATITUDE AS LATITUDE,\t" +
				" VQORG_PUBLICS.LONGITUDE AS LONGITUDE,\t" +
				" VQORG_PUBLICS.bMarque AS bMarque,\t" +
				" VQORG_PUBLICS.CODE_REGION_ADM AS CODE_REGION_ADM,\t" +
				" VQORG_PUBLICS.CODE_MRC AS CODE_MRC,\t" +
				" VQORG_PUBLICS.DISTANCE AS DISTANCE,\t" +
				" SPACE(50) AS NOMREGION,\t" +
				" SPACE(50) AS NOMMRC,\t" +
				" 0000.0 AS RDISTPOS,\t" +
				" VQORG_PUBLICS.NOMBRE_ETBL_1 AS NOMBRE_ETBL_1,\t" +
				" VQORG_PUBLICS.NOMBRE_ETBL_2 AS NOMBRE_ETBL_2,\t" +
				" VQORG_PUBLICS.NOMBRE_ETBL_3 AS NOMBRE_ETBL_3,\t" +
				" SPACE(30) AS NOMDES,\t" +
				" SPACE(20) AS MaDistance  " +
				"FROM  VQORG_PUBLICS  " +
				"WHERE   VQORG_PUBLICS.CODE_REGION_ADM = {ParamCODE_REGION_ADM#0}";
	}

	@Override
	public String getNomLogique()
	{
		// The logical name is in mixed case, while the resource name returned by getNomFichierWDR
		// is all lower case.
		return "REQ_Organismes";
	}

	@Override
	public String getNomFichier(int i)
	{
		// This returns the same value as getAliasFichier, because the file's name and alias are
		// the same string.
		switch(i)
		{
			case 0:
				return "VQORG_PUBLICS";
		}
		return null;
	}

	@Override
	public String getNomFichierWDR() {
		return "req_organismes";
	}

	@Override
	public int getIdWDR() {
		// This id comes from the generated R class for the raw resource req_organismes, which
		// matches the name returned by getNomFichierWDR.
		return R.raw.req_organismes;
	}
}
