/*
 * Runs the HF database functions the way generated code calls them, on the project's data
 * description. Before each test the bundled .FIC files are copied into the data folder. The tests
 * cover reading by number, searches, filters and loops, deleting inside a loop, adding and
 * modifying records, SQL queries through data sources, the SQL functions, external declarations,
 * structure checks, and closing and reopening. Files and fields are looked up by name ignoring
 * case and accents. Reading a field after a read or a loop step gives that field of the current
 * record.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ca.lanrafen.voici.quebec.wdgen.GWDPVoiciQuebec;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The HF functions as the app's generated code calls them (WDAPIHF, WDParcoursFichier), on the project's data
 * description and the bundled data set, down to the HF engine's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIHFTest
{
	/**
	 * Data folder path ending in the separator. installe sets it, and the tests use it to reach
	 * the .fic files on disk.
	 */
	private String donnees;

	/** The project (its HF context loads its analysis) and its data files, extracted to the data folder as MAJDonnées does. */
	@Before
	public void installe() throws Exception
	{
		// Runs before each test, so the data files are extracted again for every test.
		ApplicationRuntime2.getInstance().createProject(GWDPVoiciQuebec.class, false);
		donnees = WDAPIFichier.fRepDonnees().opPlus(WDAPIFichier.fSep()).getString();
		// Copies only the top-level .FIC assets, each under its lower-case name, which is the name
		// the tests open. A failed extraction stops the setup.
		for (String f : RuntimeEnvironment.getApplication().getAssets().list(""))
			if (f.endsWith(".FIC") && !f.contains("/"))
				assertTrue(WDAPIFichier.fExtraitRessource(f, donnees + f.toLowerCase()).getBoolean());
	}

	private static WDObjet fichier(String nom)
	{
		// Looks the file up ignoring case and accents, so "vqmaj" finds the file that
		// hListeFichier names in upper case.
		return WDAPIHF.getFichierSansCasseNiAccent(nom);
	}

	private static WDObjet rubrique(String fichier, String rubrique)
	{
		return WDAPIHF.getFichierSansCasseNiAccent(fichier).getRubriqueSansCasseNiAccent(rubrique);
	}

	/** The values of a field over a loop. */
	private static List<String> valeurs(IWDParcours parcours, String fichier, String rubrique)
	{
		List<String> liste = new ArrayList<String>();
		// Each successful testParcours moves to the next record, whose field is read through the
		// file; finParcours ends the loop afterwards.
		while (parcours.testParcours())
			liste.add(rubrique(fichier, rubrique).getString());
		parcours.finParcours();
		return liste;
	}

	@Test
	public void hLitReadsARecordByItsNumberAndTellsWhenThereIsNone()
	{
		assertTrue(WDAPIHF.hLit(fichier("vqmaj"), 1).getBoolean());
		assertEquals("20261201", rubrique("vqmaj", "datemaj").getString());
		// The parameters window adds record 1 when hLit says that it doesn't exist
		assertFalse(WDAPIHF.hLit(fichier("vqparametres"), 1L).getBoolean());
	}

	@Test
	public void aSearchIsGenericOnTextUnlessItIsTheFirstIdenticalOne()
	{
		assertTrue(WDAPIHF.hLitRecherche(fichier("vqorg_publics"), WDAPIHF.getRubriqueSansCasseNiAccent("code_org"), new WDChaineU("020")).getBoolean());
		assertEquals("Le Rocher-Percé", rubrique("vqorg_publics", "nom").getString());
		// On a text key hLitRecherche is generic, so "Qué" finds "Québec". hLitRecherchePremier
		// needs an exact match and fails on "Qué". A code matching nothing gives false.
		assertTrue(WDAPIHF.hLitRecherche(fichier("vqorg_publics"), WDAPIHF.getRubriqueSansCasseNiAccent("nom"), new WDChaineU("Qué")).getBoolean());
		assertEquals("Québec", rubrique("vqorg_publics", "nom").getString());
		assertFalse(WDAPIHF.hLitRecherchePremier(fichier("vqorg_publics"), WDAPIHF.getRubriqueSansCasseNiAccent("nom"), new WDChaineU("Qué")).getBoolean());
		assertFalse(WDAPIHF.hLitRecherche(fichier("vqorg_publics"), WDAPIHF.getRubriqueSansCasseNiAccent("code_org"), new WDChaineU("999")).getBoolean());
		// On a numeric key, the search matches the exact value 201.
		assertTrue(WDAPIHF.hLitRecherchePremier(fichier("vqetablissement"), WDAPIHF.getRubriqueSansCasseNiAccent("etbl_id"), new WDEntier4(201)).getBoolean());
		assertEquals("Hôtel du Rocher", rubrique("vqetablissement", "etbl_nom_fr").getString());
	}

	@Test
	public void aFilterHoldsForLoopsAndSearchesUntilTurnedOffAndLoopsFollowTheKeyTheValueOrTheCondition()
	{
		// The filter keeps records whose typeorg is 3. A loop on the nom key then yields the five
		// matching names in key order.
		WDAPIHF.hFiltre(fichier("vqorg_publics"), WDAPIHF.getRubriqueSansCasseNiAccent("typeorg"), new WDEntier4(3));
		assertEquals(List.of("La Côte-de-Beaupré", "La Côte-de-Gaspé", "Le Rocher-Percé", "Montréal (agglomération)", "Québec (agglomération)"),
				valeurs(WDParcoursFichier.pourTout(fichier("vqorg_publics"), WDAPIHF.getRubriqueSansCasseNiAccent("nom"), true), "vqorg_publics", "nom"));
		// the filter holds for the searches on another key too
		assertTrue(WDAPIHF.hLitRecherchePremier(fichier("vqorg_publics"), WDAPIHF.getRubriqueSansCasseNiAccent("nom"), new WDChaineU("Le Rocher-Percé")).getBoolean());
		// While the filter is on, a search on another key still skips records outside it, so
		// "Percé" is not found until hDesactiveFiltre. After that the full loop sees all 12
		// records.
		assertFalse(WDAPIHF.hLitRecherchePremier(fichier("vqorg_publics"), WDAPIHF.getRubriqueSansCasseNiAccent("nom"), new WDChaineU("Percé")).getBoolean());
		assertTrue(WDAPIHF.hDesactiveFiltre(fichier("vqorg_publics")).getBoolean());
		assertTrue(WDAPIHF.hLitRecherchePremier(fichier("vqorg_publics"), WDAPIHF.getRubriqueSansCasseNiAccent("nom"), new WDChaineU("Percé")).getBoolean());
		assertEquals(12, valeurs(WDParcoursFichier.pourTout(fichier("vqorg_publics"), WDAPIHF.getRubriqueSansCasseNiAccent("nom"), true), "vqorg_publics", "nom").size());
		// A condition string restricts the loop without hFiltre: here three records, taken in
		// code_org order.
		assertEquals(List.of("03", "06", "11"), valeurs(WDParcoursFichier.pourTout(fichier("vqorg_publics"),
				WDAPIHF.getRubriqueSansCasseNiAccent("code_org"), "TYPEORG=1", true), "vqorg_publics", "code_org"));
		// With A_PARTIR_DE the loop starts at key value 200 and runs to the end of the key, giving
		// 201 and 301.
		assertEquals(List.of("201", "301"), valeurs(WDParcoursFichier.pourTout(fichier("vqurl"), WDAPIHF.getRubriqueSansCasseNiAccent("etbl_id"),
				new WDEntier4(200), WDParcoursFichier.A_PARTIR_DE, true), "vqurl", "etbl_id"));
	}

	@Test
	public void aLoopThatDeletesItsRecordsGoesThroughAllOfThemAndTheDeletionIsWritten() throws Exception
	{
		// The loop covers the records whose etbl_id is 201. Deleting the current record inside it
		// must not make the loop skip the next one.
		IWDParcours parcours = WDParcoursFichier.pourTout(fichier("vqcaract_attribut"), WDAPIHF.getRubriqueSansCasseNiAccent("etbl_id"), new WDEntier4(201), 1, true);
		int vus = 0;
		while (parcours.testParcours())
		{
			assertEquals(201, rubrique("vqcaract_attribut", "etbl_id").getInt());
			WDAPIHF.hSupprime(fichier("vqcaract_attribut"));
			vus++;
		}
		parcours.finParcours();
		// Two records are seen and deleted and four remain. The tab-separated data file on disk no
		// longer holds a 201 field.
		assertEquals(2, vus);
		assertEquals(4, WDAPIHF.hNbEnr(fichier("vqcaract_attribut")).getInt());
		String fic = new String(Files.readAllBytes(new File(donnees + "vqcaract_attribut.fic").toPath()), StandardCharsets.UTF_8);
		assertFalse(fic.contains("\t201\t"));
	}

	@Test
	public void recordsAreAddedModifiedAndSaved()
	{
		assertFalse(WDAPIHF.hLit(fichier("vqparametres"), 1L).getBoolean());
		// hModifie with no record read throws. hErreur then gives 70035, and the message names the
		// file in upper case.
		WDException sansEnregistrement = assertThrows(WDException.class, () -> WDAPIHF.hModifie(fichier("vqparametres")));
		assertEquals(70035, WDAPIHF.hErreur(2000).getInt());
		assertTrue(sansEnregistrement.getMessage().contains("VQPARAMETRES"));

		// hRaz clears the buffer before the new values are set, and the added record becomes
		// record 1.
		WDAPIHF.hRaz(fichier("vqparametres"));
		rubrique("vqparametres", "nom_vq").setValeur(new WDChaineU("Tremblay"));
		assertTrue(WDAPIHF.hAjoute(fichier("vqparametres")).getBoolean());
		assertTrue(WDAPIHF.hLit(fichier("vqparametres"), 1L).getBoolean());
		rubrique("vqparametres", "code_mrc").setValeur(new WDChaineU("020"));
		// The read back shows the modification kept the earlier field and stored the new one.
		assertTrue(WDAPIHF.hModifie(fichier("vqparametres")).getBoolean());
		assertTrue(WDAPIHF.hLit(fichier("vqparametres"), 1L).getBoolean());
		assertEquals("Tremblay", rubrique("vqparametres", "nom_vq").getString());
		assertEquals("020", rubrique("vqparametres", "code_mrc").getString());

		// hEnregistre modifies the record read, and adds one after hRaz
		WDAPIHF.hLit(fichier("vqmaj"), 1);
		rubrique("vqmaj", "versionexe").setValeur(new WDReel(2.5));
		// After a read, hEnregistre changes the current record, so the count stays at 1.
		assertTrue(WDAPIHF.hEnregistre(fichier("vqmaj")).getBoolean());
		assertEquals(1, WDAPIHF.hNbEnr(fichier("vqmaj")).getInt());
		// After hRaz there is no current record, so hEnregistre adds a second record. Record 1
		// keeps its 2.5.
		WDAPIHF.hRaz(fichier("vqmaj"));
		assertTrue(WDAPIHF.hEnregistre(fichier("vqmaj")).getBoolean());
		assertEquals(2, WDAPIHF.hNbEnr(fichier("vqmaj")).getInt());
		WDAPIHF.hLit(fichier("vqmaj"), 1);
		assertEquals(2.5, rubrique("vqmaj", "versionexe").getDouble(), 1e-9);
	}

	@Test
	public void theRowsOfAnSqlQueryAreReadThroughItsDataSource()
	{
		WDSourceDonnees sdSource = new WDSourceDonnees("sdSource");
		// The SQL text runs into the data source. Its two rows are then read by looping on the
		// source with no key and reading columns by name.
		assertTrue(WDAPIHF.hExecuteRequeteSQL(sdSource, new WDEntier4(0),
				new WDChaineU("SELECT VQORG_PUBLICS.NOM FROM VQORG_PUBLICS WHERE TYPEORG=3 AND CODE_REGION_ADM='11' ORDER BY NOM")).getBoolean());
		assertEquals(2, WDAPIHF.hNbEnr(sdSource).getInt());
		List<String> noms = new ArrayList<String>();
		IWDParcours parcours = WDParcoursFichier.pourTout(sdSource, null, true);
		while (parcours.testParcours())
			noms.add(sdSource.get("NOM").getString());
		parcours.finParcours();
		assertEquals(List.of("La Côte-de-Gaspé", "Le Rocher-Percé"), noms);
	}

	@Test
	public void aDataSourceAssignedTheVariableBoundToItStillRunsAQuery()
	{
		WDSourceDonnees sdSource = new WDSourceDonnees("sdSource"), sdCopie = new WDSourceDonnees("sdCopie");
		// Each source is assigned the other in turn; the query must still run on sdSource.
		sdCopie.setValeur(sdSource);
		sdSource.setValeur(sdCopie);
		assertTrue(WDAPIHF.hExecuteRequeteSQL(sdSource, new WDEntier4(0),
				new WDChaineU("SELECT VQORG_PUBLICS.NOM FROM VQORG_PUBLICS WHERE TYPEORG=3 AND CODE_REGION_ADM='11'")).getBoolean());
		assertEquals(2, WDAPIHF.hNbEnr(sdSource).getInt());
	}

	@Test
	public void theSqlFunctionsReadTheirQueryRowByRowUntilSqlEnDehors()
	{
		assertTrue(WDAPISQL.sqlExec("SELECT NOM, CODE_ORG FROM VQORG_PUBLICS WHERE TYPEORG=1 ORDER BY NOM", "REQ1").getBoolean());
		List<String> lignes = new ArrayList<String>();
		WDAPISQL.sqlPremier("REQ1");
		// sqlPremier goes to the first row and each sqlSuivant to the next. EnDehors turns true
		// past the last row, which ends the loop. Column 1 is read with sqlLitCol and column 2
		// with sqlCol.
		while (WDAPISQL.EnDehors.opEgal(false))
		{
			lignes.add(WDAPISQL.sqlLitCol("REQ1", 1).getString() + " " + WDAPISQL.sqlCol("REQ1", 2).getString());
			WDAPISQL.sqlSuivant("REQ1");
		}
		assertEquals(List.of("Capitale-Nationale 03", "Gaspésie–Îles-de-la-Madeleine 11", "Montréal 06"), lignes);
		// Closing the query drops its name, so sqlReqExiste then reports false.
		WDAPISQL.sqlFerme("REQ1");
		assertFalse(WDAPISQL.sqlReqExiste("REQ1").getBoolean());

		// sqlExecWDR runs the predefined query with "11" as its parameter. After sqlPremier, NbLig
		// gives 5 rows and column 3 holds the region name.
		assertTrue(WDAPISQL.sqlExecWDR("REQ_Organismes", new WDObjet[] { new WDChaineU("11") }).getBoolean());
		WDAPISQL.sqlPremier("REQ_Organismes");
		assertEquals(5, WDAPISQL.NbLig.getInt());
		assertEquals("Gaspésie–Îles-de-la-Madeleine", WDAPISQL.sqlLitCol("REQ_Organismes", 3).getString());
	}

	@Test
	public void sqlInfoGeneWithoutANameFillsTheSqlVariablesOfTheLastQueryRun()
	{
		assertTrue(WDAPISQL.sqlExec("SELECT NOM FROM VQORG_PUBLICS WHERE TYPEORG=1", "REQ2").getBoolean());
		// With no name, sqlInfoGene fills NbCol and NbLig from REQ2, the last query run: one
		// column and three rows.
		WDAPISQL.sqlInfoGene();
		assertEquals(1, WDAPISQL.NbCol.getInt());
		assertEquals(3, WDAPISQL.NbLig.getInt());
		WDAPISQL.sqlFerme("REQ2");
	}

	@Test
	public void aPredefinedQueryTakesItsParameterDropsTheConditionOfANullOneAndIsReadBySqlUnderItsName()
	{
		// With "03" the predefined query returns four records, read through the file object named
		// after the query.
		assertTrue(WDAPIHF.hExecuteRequete(fichier("REQ_Organismes"), new WDEntier4(0), new WDChaineU("03")).getBoolean());
		assertEquals(4, WDAPIHF.hNbEnr(fichier("REQ_Organismes")).getInt());
		IWDParcours parcours = WDParcoursFichier.pourTout(fichier("REQ_Organismes"), null, true);
		assertTrue(parcours.testParcours());
		assertEquals("Capitale-Nationale", fichier("REQ_Organismes").get("NOM").getString());
		assertEquals(50, fichier("REQ_Organismes").get("NOMREGION").getString().length());
		parcours.finParcours();
		// SQL text reads the query's rows under its name
		WDSourceDonnees sdSource = new WDSourceDonnees("sdSource");
		// The SQL text names REQ_Organismes as a table, so it reads the rows of that query's last
		// run and joins them with VQORG_PUBLICS on CODE_ORG. Two of those rows have TYPEORG 3.
		WDAPIHF.hExecuteRequeteSQL(sdSource, new WDEntier4(0), new WDChaineU("SELECT REQ_Organismes.NOM AS NOM, VQORG_PUBLICS.COURRIEL AS COURRIEL FROM REQ_Organismes, VQORG_PUBLICS "
				+ "WHERE REQ_Organismes.CODE_ORG = VQORG_PUBLICS.CODE_ORG AND REQ_Organismes.TYPEORG = 3 ORDER BY NOM"));
		parcours = WDParcoursFichier.pourTout(sdSource, null, true);
		assertTrue(parcours.testParcours());
		assertEquals("beaupre@example.org", sdSource.get("COURRIEL").getString());
		parcours.finParcours();
		assertEquals(2, WDAPIHF.hNbEnr(sdSource).getInt());
		// Passing NULL drops the parameter's condition, so the query returns all 12 records.
		assertTrue(WDAPIHF.hExecuteRequete(fichier("REQ_Organismes"), new WDEntier4(0), WDObjet.NULL).getBoolean());
		assertEquals(12, WDAPIHF.hNbEnr(fichier("REQ_Organismes")).getInt());
	}

	@Test
	public void anExternalDeclarationIsReadThroughItsDataSourceUntilItIsCancelled()
	{
		WDObjet sdVQMaj = GWDPVoiciQuebec.getInstance().vWD_sdVQMaj;
		// The declaration binds vqmaj.fic to the project's data source. The source then reads like
		// a file and appears in hListeFichier until hAnnuleDeclaration removes it.
		assertTrue(WDAPIHF.hDeclareExterne(donnees + "vqmaj.fic", sdVQMaj).getBoolean());
		assertTrue(WDAPIHF.hLit(sdVQMaj, 1).getBoolean());
		assertEquals("20261201", sdVQMaj.get("DATEMAJ").getString());
		assertTrue(WDAPIHF.hListeFichier().getString().contains("sdVQMaj"));
		assertTrue(WDAPIHF.hAnnuleDeclaration(sdVQMaj).getBoolean());
		assertFalse(WDAPIHF.hListeFichier().getString().contains("sdVQMaj"));
	}

	@Test
	public void aFileOfAnotherStructureIsError70016UntilItsStructureIsChanged() throws Exception
	{
		// hListeFichier gives the names in upper case separated by CRLF, starting with these two.
		assertTrue(WDAPIHF.hListeFichier().getString().startsWith("VQCARACT_ATTRIBUT\r\nVQCENTREINTERETS\r\n"));
		assertTrue(WDAPIHF.hVerifieStructure(new WDChaineU("*"), 524288).getBoolean());
		// A file whose data file is absent, such as vqitineraires, gets its .fic created on disk.
		assertTrue(WDAPIHF.hCreationSiInexistant(new WDChaineU("VQITINERAIRES")).getBoolean());
		assertTrue(new File(donnees + "vqitineraires.fic").exists());

		// The rewritten vqurl.fic has a header naming only ETBL_ID, so its structure no longer
		// matches the description.
		Files.write(new File(donnees + "vqurl.fic").toPath(), "#\tETBL_ID\n1\t101\n".getBytes(StandardCharsets.UTF_8));
		// Opening it now throws, and hErreur gives 70016. hModifieStructure brings the file to the
		// described structure. After that it opens, etbl_id keeps 101 and the url field reads as
		// empty text.
		assertThrows(WDException.class, () -> WDAPIHF.hCreationSiInexistant(new WDChaineU("VQURL")));
		assertEquals(70016, WDAPIHF.hErreur(2000).getInt());
		assertTrue(WDAPIHF.hModifieStructure(new WDChaineU("VQURL")).getBoolean());
		assertTrue(WDAPIHF.hCreationSiInexistant(new WDChaineU("VQURL")).getBoolean());
		assertTrue(WDAPIHF.hLit(fichier("vqurl"), 1).getBoolean());
		assertEquals(101, rubrique("vqurl", "etbl_id").getInt());
		assertEquals("", rubrique("vqurl", "url").getString());
	}

	@Test
	public void filesClosedTogetherAreReadAgainFromTheirReplacedDataFiles() throws Exception
	{
		WDAPIHF.hLit(fichier("vqmaj"), 1);
		// Closing all files with "*" lets the data file be replaced on disk. Reopening all files
		// then reads the new content, so the earlier read leaves no cached record.
		assertTrue(WDAPIHF.hFerme(new WDChaineU("*")).getBoolean());
		Files.write(new File(donnees + "vqmaj.fic").toPath(), "#\tDATEMAJ\tVERSIONEXE\n1\t20270101\t2.5\n".getBytes(StandardCharsets.UTF_8));
		assertTrue(WDAPIHF.hOuvre(new WDChaineU("*")).getBoolean());
		assertTrue(WDAPIHF.hLit(fichier("vqmaj"), 1).getBoolean());
		assertEquals("20270101", rubrique("vqmaj", "datemaj").getString());
	}
}
