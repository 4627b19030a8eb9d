/*
 * Describes one fixed, parameterised query to the query engine of the database library it extends.
 * The query joins VQETABLISSEMENT with VQCENTREINTERETS and VQCONTENUCODE on the establishment
 * type, and keeps only rows that match a given CODE_MRC and ETBL_TYPE_CATG_ID. The accessor
 * overrides report the query's resource name and id, its logical name, the files it reads by
 * position, and its SQL text. initArbre builds the same query as an object tree of Select, From,
 * Where and Limit clauses. The class has no fields and every call builds new objects, so the
 * methods can be called in any order and any number of times.
 */
package ca.lanrafen.voici.quebec.wdgen;

import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

/**
 * Only overrides are declared, and each one returns either a constant or a newly built tree, so
 * all instances behave the same.
 */
public class GWDRREQ_ResultatETBL extends WDDescRequeteWDR {
   @Override()
   public String getNomFichierWDR() {
      return "req_resultatetbl";
   }
   /**
    * Returns the id of the raw resource named req_resultatetbl, the same string getNomFichierWDR
    * returns, so the two values are kept in step.
    */
   @Override()
   public int getIdWDR() {
      return ca.lanrafen.voici.quebec.R.raw.req_resultatetbl;
   }
   @Override()
   public String getNomLogique() {
      return "REQ_ResultatETBL";
   }
   /**
    * Positions 0 to 2 follow the order of the FROM clause built in initArbre. Any other position,
    * including a negative one, falls out of the switch and gives null.
    */
   @Override()
   public String getNomFichier(int parPosition) {
      switch (parPosition) {
         case 0: return "VQCENTREINTERETS";
         case 1: return "VQCONTENUCODE";
         case 2: return "VQETABLISSEMENT";
      }
      return null;
   }
   /**
    * Each alias equals its file name because the SQL uses no table aliases; for example position 1
    * gives VQCONTENUCODE and position 3 gives null.
    */
   @Override()
   public String getAliasFichier(int parPosition) {
      switch (parPosition) {
         case 0: return "VQCENTREINTERETS";
         case 1: return "VQCONTENUCODE";
         case 2: return "VQETABLISSEMENT";
      }
      return null;
   }
   /**
    * Parameters appear as {Name#index}, with #0 for ParamCODE_MRC and #1 for
    * ParamETBL_TYPE_CATG_ID in the order they occur. The tree built in initArbre names them
    * without an index. The columns nGroupe, rDistPos and distance are constants, so every row
    * starts with 0, 0 and a 20-space string.
    */
   @Override()
   public String getCodeSQLOriginal() {
      return " SELECT  VQETABLISSEMENT.ETBL_ID AS ETBL_ID,\t VQETABLISSEMENT.ETBL_NOM_FR AS ETBL_NOM_FR,\t VQETABLISSEMENT.ADR_MUNICIPALITE AS ADR_MUNICIPALITE,\t VQETABLISSEMENT.ETBL_TYPE_ID AS ETBL_TYPE_ID,\t VQETABLISSEMENT.ETBL_TYPE_GRP_ID AS ETBL_TYPE_GRP_ID,\t VQETABLISSEMENT.ETBL_TYPE_CATG_ID AS ETBL_TYPE_CATG_ID,\t VQETABLISSEMENT.CODE_GEOMUN AS CODE_GEOMUN,\t VQETABLISSEMENT.CODE_MRC AS CODE_MRC,\t VQETABLISSEMENT.CODE_REGION_ADM AS CODE_REGION_ADM,\t VQETABLISSEMENT.CODE_REGION_TOUR AS CODE_REGION_TOUR,\t VQCENTREINTERETS.ID_TYPE AS ID_TYPE,\t VQCENTREINTERETS.GROUPERUPTURE AS GROUPERUPTURE,\t VQCONTENUCODE.ICONE AS ICONE,\t 00 AS nGroupe,\t 00000.0 AS rDistPos,\t SPACE(20) AS distance,\t VQETABLISSEMENT.PERIODED1 AS PERIODED1,\t VQETABLISSEMENT.PERIODEF1 AS PERIODEF1,\t VQETABLISSEMENT.MESSPERIODE AS MESSPERIODE,\t VQETABLISSEMENT.DATECREER AS DATECREER  FROM  VQCENTREINTERETS,\t VQCONTENUCODE,\t VQETABLISSEMENT  WHERE   VQCENTREINTERETS.ID_TYPE = VQETABLISSEMENT.ETBL_TYPE_ID AND  VQCONTENUCODE.ID_TYPE = VQETABLISSEMENT.ETBL_TYPE_ID  AND  ( VQETABLISSEMENT.CODE_MRC = {ParamCODE_MRC#0} AND\tVQETABLISSEMENT.ETBL_TYPE_CATG_ID = {ParamETBL_TYPE_CATG_ID#1} )";
   }
   /**
    * Builds the clauses in SQL order. Select and From are attached to the Requete before the Where
    * expression is assembled, and Limit is attached last.
    */
   @Override()
   public Requete initArbre() throws WDInvalidSQLException {
      Select wdClauseSelect;
      Rubrique wdRub;
      Literal wdLiteral;
      Expression wdExp;
      From wdClauseFrom;
      Fichier wdFic;
      Requete wdRequete;
      Expression wdExp1;
      Expression wdExp2;
      Expression wdExp3;
      Where wdClauseWhere;
      Expression wdExp4;
      Expression wdExp5;
      Expression wdExp6;
      Expression wdExp7;
      Parametre wdParam;
      Parametre wdParam1;
      Limit wdClauseLimit;

      // Columns are added in the same order as in the SQL text, so result positions match it:
      // ETBL_ID is first, ICONE thirteenth, distance sixteenth and DATECREER twentieth.
      wdClauseSelect = new Select();
      wdClauseSelect.setType(1);

         // wdRub is reused for every column. Each Rubrique must be passed to ajouterElement before
         // the variable is pointed at a new one; otherwise that column would be lost.
         wdRub = new Rubrique();
         wdRub.setNom("ETBL_ID");
         wdRub.setAlias("ETBL_ID");
         wdRub.setNomFichier("VQETABLISSEMENT");
         wdRub.setAliasFichier("VQETABLISSEMENT");
         wdClauseSelect.ajouterElement(wdRub);

         wdRub = new Rubrique();
         wdRub.setNom("ETBL_NOM_FR");
         wdRub.setAlias("ETBL_NOM_FR");
         wdRub.setNomFichier("VQETABLISSEMENT");
         wdRub.setAliasFichier("VQETABLISSEMENT");
         wdClauseSelect.ajouterElement(wdRub);

         wdRub = new Rubrique();
         wdRub.setNom("ADR_MUNICIPALITE");
         wdRub.setAlias("ADR_MUNICIPALITE");
         wdRub.setNomFichier("VQETABLISSEMENT");
         wdRub.setAliasFichier("VQETABLISSEMENT");
         wdClauseSelect.ajouterElement(wdRub);

         wdRub = new Rubrique();
         wdRub.setNom("ETBL_TYPE_ID");
         wdRub.setAlias("ETBL_TYPE_ID");
         wdRub.setNomFichier("VQETABLISSEMENT");
         wdRub.setAliasFichier("VQETABLISSEMENT");
         wdClauseSelect.ajouterElement(wdRub);

         wdRub = new Rubrique();
         wdRub.setNom("ETBL_TYPE_GRP_ID");
         wdRub.setAlias("ETBL_TYPE_GRP_ID");
         wdRub.setNomFichier("VQETABLISSEMENT");
         wdRub.setAliasFichier("VQETABLISSEMENT");
         wdClauseSelect.ajouterElement(wdRub);

         wdRub = new Rubrique();
         wdRub.setNom("ETBL_TYPE_CATG_ID");
         wdRub.setAlias("ETBL_TYPE_CATG_ID");
         wdRub.setNomFichier("VQETABLISSEMENT");
         wdRub.setAliasFichier("VQETABLISSEMENT");
         wdClauseSelect.ajouterElement(wdRub);

         wdRub = new Rubrique();
         wdRub.setNom("CODE_GEOMUN");
         wdRub.setAlias("CODE_GEOMUN");
         wdRub.setNomFichier("VQETABLISSEMENT");
         wdRub.setAliasFichier("VQETABLISSEMENT");
         wdClauseSelect.ajouterElement(wdRub);

         wdRub = new Rubrique();
         wdRub.setNom("CODE_MRC");
         wdRub.setAlias("CODE_MRC");
         wdRub.setNomFichier("VQETABLISSEMENT");
         wdRub.setAliasFichier("VQETABLISSEMENT");
         wdClauseSelect.ajouterElement(wdRub);

         wdRub = new Rubrique();
         wdRub.setNom("CODE_REGION_ADM");
         wdRub.setAlias("CODE_REGION_ADM");
         wdRub.setNomFichier("VQETABLISSEMENT");
         wdRub.setAliasFichier("VQETABLISSEMENT");
         wdClauseSelect.ajouterElement(wdRub);

         wdRub = new Rubrique();
         wdRub.setNom("CODE_REGION_TOUR");
         wdRub.setAlias("CODE_REGION_TOUR");
         wdRub.setNomFichier("VQETABLISSEMENT");
         wdRub.setAliasFichier("VQETABLISSEMENT");
         wdClauseSelect.ajouterElement(wdRub);

         // These two columns come from the other joined files. Their file name and alias are set
         // to that file rather than to VQETABLISSEMENT.
         wdRub = new Rubrique();
         wdRub.setNom("ID_TYPE");
         wdRub.setAlias("ID_TYPE");
         wdRub.setNomFichier("VQCENTREINTERETS");
         wdRub.setAliasFichier("VQCENTREINTERETS");
         wdClauseSelect.ajouterElement(wdRub);

         wdRub = new Rubrique();
         wdRub.setNom("GROUPERUPTURE");
         wdRub.setAlias("GROUPERUPTURE");
         wdRub.setNomFichier("VQCENTREINTERETS");
         wdRub.setAliasFichier("VQCENTREINTERETS");
         wdClauseSelect.ajouterElement(wdRub);

         wdRub = new Rubrique();
         wdRub.setNom("ICONE");
         wdRub.setAlias("ICONE");
         wdRub.setNomFichier("VQCONTENUCODE");
         wdRub.setAliasFichier("VQCONTENUCODE");
         wdClauseSelect.ajouterElement(wdRub);

         // Literals carry no file. This one and the next share the value "0" but carry different
         // type codes, 8 and 12, matching the SQL text's 00 and 00000.0.
         wdLiteral = new Literal();
         wdLiteral.setValeur("0");
         wdLiteral.setTypeWL(8);
         wdLiteral.setAlias("nGroupe");
         wdClauseSelect.ajouterElement(wdLiteral);

         wdLiteral = new Literal();
         wdLiteral.setValeur("0");
         wdLiteral.setTypeWL(12);
         wdLiteral.setAlias("rDistPos");
         wdClauseSelect.ajouterElement(wdLiteral);

         // This literal is not added to the Select. It becomes the only argument of the SPACE
         // expression below, and only that expression carries the alias distance.
         wdLiteral = new Literal();
         wdLiteral.setValeur("20");
         wdLiteral.setTypeWL(8);

         // The third argument repeats the source text of the expression, as it does for every
         // Expression in this method.
         wdExp = new Expression(121, "SPACE", "SPACE(20)");
         wdExp.ajouterElement(wdLiteral);
         wdExp.setAlias("distance");
         wdClauseSelect.ajouterElement(wdExp);

         // The remaining establishment columns follow the three computed ones, keeping the SQL
         // column order.
         wdRub = new Rubrique();
         wdRub.setNom("PERIODED1");
         wdRub.setAlias("PERIODED1");
         wdRub.setNomFichier("VQETABLISSEMENT");
         wdRub.setAliasFichier("VQETABLISSEMENT");
         wdClauseSelect.ajouterElement(wdRub);

         wdRub = new Rubrique();
         wdRub.setNom("PERIODEF1");
         wdRub.setAlias("PERIODEF1");
         wdRub.setNomFichier("VQETABLISSEMENT");
         wdRub.setAliasFichier("VQETABLISSEMENT");
         wdClauseSelect.ajouterElement(wdRub);

         wdRub = new Rubrique();
         wdRub.setNom("MESSPERIODE");
         wdRub.setAlias("MESSPERIODE");
         wdRub.setNomFichier("VQETABLISSEMENT");
         wdRub.setAliasFichier("VQETABLISSEMENT");
         wdClauseSelect.ajouterElement(wdRub);

         wdRub = new Rubrique();
         wdRub.setNom("DATECREER");
         wdRub.setAlias("DATECREER");
         wdRub.setNomFichier("VQETABLISSEMENT");
         wdRub.setAliasFichier("VQETABLISSEMENT");
         wdClauseSelect.ajouterElement(wdRub);

      // File order here must match the positions reported by getNomFichier and getAliasFichier:
      // VQCENTREINTERETS at 0, VQCONTENUCODE at 1, VQETABLISSEMENT at 2.
      wdClauseFrom = new From();

         wdFic = new Fichier();
         wdFic.setNom("VQCENTREINTERETS");
         wdFic.setAlias("VQCENTREINTERETS");
         wdClauseFrom.ajouterElement(wdFic);

         wdFic = new Fichier();
         wdFic.setNom("VQCONTENUCODE");
         wdFic.setAlias("VQCONTENUCODE");
         wdClauseFrom.ajouterElement(wdFic);

         wdFic = new Fichier();
         wdFic.setNom("VQETABLISSEMENT");
         wdFic.setAlias("VQETABLISSEMENT");
         wdClauseFrom.ajouterElement(wdFic);

      wdRequete = new Requete(1);
      wdRequete.ajouterClause(wdClauseSelect);
      wdRequete.ajouterClause(wdClauseFrom);

            // The root of the condition has two children. The left one is an AND of the two join
            // equalities; the right one is an AND of the two parameter tests. Its text keeps the
            // original line breaks and tabs, and names the parameters without the #index used in
            // getCodeSQLOriginal.
            wdExp1 = new Expression(24, "AND", "VQCENTREINTERETS.ID_TYPE = VQETABLISSEMENT.ETBL_TYPE_ID\r\n\tAND\t\tVQCONTENUCODE.ID_TYPE = VQETABLISSEMENT.ETBL_TYPE_ID\r\n\tAND\r\n\t(\r\n\t\tVQETABLISSEMENT.CODE_MRC = {ParamCODE_MRC}\r\n\t\tAND\tVQETABLISSEMENT.ETBL_TYPE_CATG_ID = {ParamETBL_TYPE_CATG_ID}\r\n\t)");

               wdExp2 = new Expression(24, "AND", "VQCENTREINTERETS.ID_TYPE = VQETABLISSEMENT.ETBL_TYPE_ID\r\n\tAND\t\tVQCONTENUCODE.ID_TYPE = VQETABLISSEMENT.ETBL_TYPE_ID");

                  // Each equality takes its left operand first and its right operand second. The
                  // Rubrique name here is qualified with the file, unlike the bare names used in
                  // the Select list.
                  wdExp3 = new Expression(9, "=", "VQCENTREINTERETS.ID_TYPE = VQETABLISSEMENT.ETBL_TYPE_ID");

                     wdRub = new Rubrique();
                     wdRub.setNom("VQCENTREINTERETS.ID_TYPE");
                     wdRub.setAlias("ID_TYPE");
                     wdRub.setNomFichier("VQCENTREINTERETS");
                     wdRub.setAliasFichier("VQCENTREINTERETS");
                     wdExp3.ajouterElement(wdRub);

                     wdRub = new Rubrique();
                     wdRub.setNom("VQETABLISSEMENT.ETBL_TYPE_ID");
                     wdRub.setAlias("ETBL_TYPE_ID");
                     wdRub.setNomFichier("VQETABLISSEMENT");
                     wdRub.setAliasFichier("VQETABLISSEMENT");
                     wdExp3.ajouterElement(wdRub);

                  // wdExp3 is attached before wdExp4, so the children keep the left-to-right order
                  // of the SQL.
                  wdExp2.ajouterElement(wdExp3);

                  wdExp4 = new Expression(9, "=", "VQCONTENUCODE.ID_TYPE = VQETABLISSEMENT.ETBL_TYPE_ID");

                     wdRub = new Rubrique();
                     wdRub.setNom("VQCONTENUCODE.ID_TYPE");
                     wdRub.setAlias("ID_TYPE");
                     wdRub.setNomFichier("VQCONTENUCODE");
                     wdRub.setAliasFichier("VQCONTENUCODE");
                     wdExp4.ajouterElement(wdRub);

                     wdRub = new Rubrique();
                     wdRub.setNom("VQETABLISSEMENT.ETBL_TYPE_ID");
                     wdRub.setAlias("ETBL_TYPE_ID");
                     wdRub.setNomFichier("VQETABLISSEMENT");
                     wdRub.setAliasFichier("VQETABLISSEMENT");
                     wdExp4.ajouterElement(wdRub);

                  wdExp2.ajouterElement(wdExp4);

               // wdExp2 is attached to the root only after both of its equalities are in place,
               // and it comes before wdExp5.
               wdExp1.ajouterElement(wdExp2);

               wdExp5 = new Expression(24, "AND", "VQETABLISSEMENT.CODE_MRC = {ParamCODE_MRC}\r\n\t\tAND\tVQETABLISSEMENT.ETBL_TYPE_CATG_ID = {ParamETBL_TYPE_CATG_ID}");

                  wdExp6 = new Expression(9, "=", "VQETABLISSEMENT.CODE_MRC = {ParamCODE_MRC}");

                     wdRub = new Rubrique();
                     wdRub.setNom("VQETABLISSEMENT.CODE_MRC");
                     wdRub.setAlias("CODE_MRC");
                     wdRub.setNomFichier("VQETABLISSEMENT");
                     wdRub.setAliasFichier("VQETABLISSEMENT");
                     wdExp6.ajouterElement(wdRub);

                     // The Parametre carries only its name and no value, so this tree does not fix
                     // the CODE_MRC being matched.
                     wdParam = new Parametre();
                     wdParam.setNom("ParamCODE_MRC");
                     wdExp6.ajouterElement(wdParam);

                  wdExp5.ajouterElement(wdExp6);

                  wdExp7 = new Expression(9, "=", "VQETABLISSEMENT.ETBL_TYPE_CATG_ID = {ParamETBL_TYPE_CATG_ID}");

                     wdRub = new Rubrique();
                     wdRub.setNom("VQETABLISSEMENT.ETBL_TYPE_CATG_ID");
                     wdRub.setAlias("ETBL_TYPE_CATG_ID");
                     wdRub.setNomFichier("VQETABLISSEMENT");
                     wdRub.setAliasFichier("VQETABLISSEMENT");
                     wdExp7.ajouterElement(wdRub);

                     // This second parameter is held in its own variable, wdParam1, while wdParam
                     // is already attached to wdExp6.
                     wdParam1 = new Parametre();
                     wdParam1.setNom("ParamETBL_TYPE_CATG_ID");
                     wdExp7.ajouterElement(wdParam1);

                  wdExp5.ajouterElement(wdExp7);

               // wdExp5 becomes the second child of the root, completing the nested AND tree.
               wdExp1.ajouterElement(wdExp5);

      // The Where clause has wdExp1 as its only element and is attached after From, following the
      // SQL clause order.
      wdClauseWhere = new Where();
      wdClauseWhere.ajouterElement(wdExp1);

      wdRequete.ajouterClause(wdClauseWhere);
      // Type, record count and offset are all set to 0 before the Limit is attached as the final
      // clause.
      wdClauseLimit = new Limit();
      wdClauseLimit.setType(0);
      wdClauseLimit.setNbEnregs(0);
      wdClauseLimit.setOffset(0);
      wdRequete.ajouterClause(wdClauseLimit);
      // Every call returns a newly built tree, so a caller that changes it does not affect later
      // calls.
      return wdRequete ;
   }
}
