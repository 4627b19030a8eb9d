package fr.pcsoft.wdjava.database.hf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import ca.lanrafen.voici.quebec.wdgen.GWDRREQ_Favoris;
import ca.lanrafen.voici.quebec.wdgen.GWDRREQ_Organismes;
import ca.lanrafen.voici.quebec.wdgen.GWDRREQ_ResultatETBL;
import ca.lanrafen.voici.quebec.wdgen.GWDRREQ_VQCARACT_ATTRIBUT;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The HF engine (the replacement of the native one) under the Java API the HF layer calls, on the data description
 * and the data set the app ships. (The HF functions themselves stop at the hidden context lookup,
 * WDContexteManager.java:193.)
 */
@RunWith(RobolectricTestRunner.class)
public class WDHFTest
{
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	private WDHF hf;
	private File donnees;

	/** A session on a data directory where the bundled data files were installed (as MAJDonnées extracts them). */
	@Before
	public void installe() throws Exception
	{
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		donnees = dossier.newFolder("donnees");
		for (String f : assets.list(""))
			if (f.endsWith(".FIC") && !f.contains("/"))
				try (InputStream in = assets.open(f))
				{
					StreamUtils.copyToFile(in, new File(donnees, f.toLowerCase()));
				}
		hf = new WDHF();
		try (InputStream in = assets.open("VoiciQuebec.wdd"))
		{
			assertTrue(hf.loadAnalysis("VoiciQuebec.wdd", "VOICIQUEBEC", StreamUtils.readAllBytes(in)));
		}
		hf.setDataDirectory("", donnees.getPath());
	}

	/** The value of a field of the current record, read as HFField reads it (through a file object built from the engine's description). */
	private Object valeur(long handle, String rubrique) throws Exception
	{
		HFRequest fichier = HFSession.chargerDepuisOctets(hf.fetchBytesByHandle(handle));
		fichier.handle = handle;
		return hf.getItemValue(fichier, (HFField) fichier.getField(rubrique), 0);
	}

	/** The id of a field of a file, as the engine describes the file to the HF layer. */
	private long id(String fichier, String rubrique) throws Exception
	{
		long h = hf.obtenirIdentifiant(fichier);
		assertTrue(hf.ouvrir(h, null, 0));
		return ((HFField) HFSession.chargerDepuisOctets(hf.fetchBytesByHandle(h)).getField(rubrique)).getId();
	}

	@Test
	public void theBundledDataSetIsInstalledAndRead() throws Exception
	{
		long maj = hf.obtenirIdentifiant("VQMAJ");
		assertTrue(hf.positionner(maj, 1));
		assertEquals("20261201", valeur(maj, "DATEMAJ"));
		long org = hf.obtenirIdentifiant("VQORG_PUBLICS");
		assertEquals(12, hf.getNbEnregistrements(org));
		assertTrue(hf.rechercher(false, org, id("VQORG_PUBLICS", "CODE_ORG"), new WDChaine("020"), WDHF.RECHERCHE_IDENTIQUE));
		assertEquals("Le Rocher-Percé", valeur(org, "NOM"));
		assertEquals(48.35, (Double) valeur(org, "LATITUDE"), 1e-9);
	}

	@Test
	public void aSearchIsGenericOnTextUnlessIdenticalAndGoesOnOverTheSameValue() throws Exception
	{
		long org = hf.obtenirIdentifiant("VQORG_PUBLICS");
		long nom = id("VQORG_PUBLICS", "NOM");
		assertTrue(hf.rechercher(false, org, nom, new WDChaine("Québec"), 0));
		assertEquals("Québec", valeur(org, "NOM"));
		assertTrue(hf.readNext(true, org, nom, 0));
		assertEquals("Québec (agglomération)", valeur(org, "NOM"));
		assertTrue(hf.readNext(true, org, nom, 0));
		assertFalse(hf.estTrouve(org));
		assertFalse(hf.rechercher(false, org, nom, new WDChaine("Qué"), WDHF.RECHERCHE_IDENTIQUE));
		assertFalse(hf.estTrouve(org));
	}

	@Test
	public void aFilterKeepsItsRecordsForTheSearchesOnOtherKeysUntilItIsTurnedOff() throws Exception
	{
		long org = hf.obtenirIdentifiant("VQORG_PUBLICS");
		long nom = id("VQORG_PUBLICS", "NOM");
		assertEquals("TYPEORG", hf.comparer(org, id("VQORG_PUBLICS", "TYPEORG"), "3", "3", ""));
		assertTrue(hf.rechercher(false, org, nom, new WDChaine("Le Rocher-Percé"), WDHF.RECHERCHE_IDENTIQUE));
		assertFalse(hf.rechercher(false, org, nom, new WDChaine("Percé"), WDHF.RECHERCHE_IDENTIQUE));
		assertTrue(hf.releaseQuery(org));
		assertTrue(hf.rechercher(false, org, nom, new WDChaine("Percé"), WDHF.RECHERCHE_IDENTIQUE));
	}

	@Test
	public void aLoopThatDeletesItsRecordsGoesThroughAllOfThemAndTheDeletionIsWritten() throws Exception
	{
		long attributs = hf.obtenirIdentifiant("VQCARACT_ATTRIBUT");
		long etbl = id("VQCARACT_ATTRIBUT", "ETBL_ID");
		int vus = 0;
		for (boolean ok = hf.parcourir(attributs, etbl, 201L, false, null, true); ok; ok = hf.readNext(true, attributs, etbl, 0) && hf.estTrouve(attributs))
		{
			assertEquals(201L, valeur(attributs, "ETBL_ID"));
			assertTrue(hf.supprimer(attributs));
			vus++;
		}
		hf.finParcours(attributs);
		assertEquals(2, vus);
		assertEquals(4, hf.getNbEnregistrements(attributs));
		String fic = new String(Files.readAllBytes(new File(donnees, "vqcaract_attribut.fic").toPath()), StandardCharsets.UTF_8);
		assertFalse(fic.contains("\t201\t"));
		assertTrue(fic.contains("\n5\t202\t"));
	}

	@Test
	public void readingARecordThatDoesNotExistReadsNothing() throws Exception
	{
		long maj = hf.obtenirIdentifiant("VQMAJ");
		assertTrue(hf.positionner(maj, 2));
		assertFalse(hf.estTrouve(maj));
	}

	@Test
	public void aFileOfAnotherStructureIsError70016UntilItsStructureIsChanged() throws Exception
	{
		Files.write(new File(donnees, "vqurl.fic").toPath(), "#\tETBL_ID\n1\t101\n".getBytes(StandardCharsets.UTF_8));
		long url = hf.obtenirIdentifiant("VQURL");
		assertFalse(hf.createFile(url, "", "", "", 0, null));
		assertEquals(70016, hf.getErrorCode(2000));
		assertTrue(hf.runFileOperation(url, "", "", 0, null));
		assertTrue(hf.createFile(url, "", "", "", 0, null));
		assertTrue(hf.positionner(url, 1));
		assertEquals(101L, valeur(url, "ETBL_ID"));
		assertEquals("", valeur(url, "URL"));
	}

	@Test
	public void anAddedRecordTakesTheNextNumberAndAModifiedOneKeepsIt() throws Exception
	{
		long param = hf.obtenirIdentifiant("VQPARAMETRES");
		HFRequest fichier = HFSession.chargerDepuisOctets(hf.fetchBytesByHandle(ouvre(param)));
		fichier.handle = param;
		hf.reinitialiserPosition(param);
		hf.setItemValue(fichier, (HFField) fichier.getField("NOM_VQ"), "Tremblay", 0);
		assertTrue(hf.x(param, 0));
		assertEquals(1, hf.getIndexEnregistrement(param, 0));
		hf.setItemValue(fichier, (HFField) fichier.getField("CODE_MRC"), "020", 0);
		assertTrue(hf.valider(param));
		assertTrue(hf.positionner(param, 1));
		assertEquals("020", valeur(param, "CODE_MRC"));
		assertEquals("Tremblay", valeur(param, "NOM_VQ"));
	}

	private long ouvre(long handle) throws Exception
	{
		assertTrue(hf.ouvrir(handle, null, 0));
		return handle;
	}

	@Test
	public void theSqlTextOfTheAppRunsOnTheFiles() throws Exception
	{
		long h = hf.executerRequete("sdSource", "SELECT VQORG_PUBLICS.NOM FROM VQORG_PUBLICS WHERE TYPEORG=3 AND CODE_REGION_ADM='11' ORDER BY NOM", null);
		assertEquals(2, hf.getNbEnregistrements(h));
		assertTrue(hf.parcourir(h, 0, 1));
		assertEquals("La Côte-de-Gaspé", valeur(h, "NOM"));
		assertTrue(hf.parcourir(h, 0, 3));
		assertEquals("Le Rocher-Percé", valeur(h, "NOM"));
	}

	/** Runs a predefined query of the app: the compiled form (raw resource) that its descriptor names. */
	private long requete(WDDescRequeteWDR descripteur, Map<String, Object> parametres) throws Exception
	{
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(descripteur.getIdWDR()))
		{
			return hf.executerRequete(descripteur.getNomLogique(), new String(StreamUtils.readAllBytes(in), StandardCharsets.UTF_8), parametres);
		}
	}

	@Test
	public void eachPredefinedQueryGivesTheRowsOfItsParameters() throws Exception
	{
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ParamCODE_REGION_ADM", "03");
		long org = requete(new GWDRREQ_Organismes(), p);
		assertEquals(4, hf.getNbEnregistrements(org));
		assertTrue(hf.parcourir(org, 0, 1));
		assertEquals(50, ((String) valeur(org, "NOMREGION")).length());

		p.clear();
		p.put("ParamCARACT_ATTRB_ID", 5001L);
		long attributs = requete(new GWDRREQ_VQCARACT_ATTRIBUT(), p);
		assertEquals(3, hf.getNbEnregistrements(attributs));
		assertTrue(hf.parcourir(attributs, 0, 1));
		assertEquals("Stationnement", valeur(attributs, "DESC_FR"));

		long ci = hf.obtenirIdentifiant("VQCENTREINTERETS");
		HFRequest centres = HFSession.chargerDepuisOctets(hf.fetchBytesByHandle(ouvre(ci)));
		centres.handle = ci;
		for (long type : new long[] { 1001, 1002, 2001 })
		{
			hf.reinitialiserPosition(ci);
			hf.setItemValue(centres, (HFField) centres.getField("ID_TYPE"), type, 0);
			assertTrue(hf.x(ci, 0));
		}
		p.clear();
		p.put("ParamCODE_MRC", "020");
		p.put("ParamETBL_TYPE_CATG_ID", 409942L);
		long resultat = requete(new GWDRREQ_ResultatETBL(), p);
		assertEquals(1, hf.getNbEnregistrements(resultat));
		assertTrue(hf.parcourir(resultat, 0, 1));
		assertEquals("Parc de la Falaise", valeur(resultat, "ETBL_NOM_FR"));
		p.remove("ParamCODE_MRC");
		assertEquals(3, hf.getNbEnregistrements(requete(new GWDRREQ_ResultatETBL(), p)));

		long favoris = requete(new GWDRREQ_Favoris(), null);
		assertEquals(0, hf.getNbEnregistrements(favoris));
	}

	@Test
	public void anExternalDeclarationDescribesTheFileForTheHfLayer() throws Exception
	{
		File externe = new File(dossier.newFolder("maj"), "vqmaj.fic");
		Files.write(externe.toPath(), "#\tDATEMAJ\tVERSIONEXE\n1\t20270101\t2.5\n".getBytes(StandardCharsets.UTF_8));
		HFRequest fichier = HFSession.chargerDepuisOctets(hf.fetchBytesByName(externe.getPath(), "sdVQMaj", ""));
		assertNotNull(fichier);
		assertEquals("sdVQMaj", fichier.getNom());
		fichier.handle = hf.obtenirIdentifiant("sdVQMaj");
		assertTrue(hf.positionner(fichier.handle, 1));
		assertEquals("20270101", valeur(fichier.handle, "DATEMAJ"));
		assertEquals(2.5, (Double) valeur(fichier.handle, "VERSIONEXE"), 1e-9);
	}

	@Test
	public void theServerConnectionReadsTheServersFileAndClosingItGoesBackToTheLocalOne() throws Exception
	{
		long maj = hf.obtenirIdentifiant("VQMAJ");
		assertFalse(hf.openSession(7, "UTILISATEUR", "MOT_DE_PASSE", "vqversion1", "autre.example:4900", "WinDevClientServeurHF", 0, "", 0));
		assertTrue(hf.openSession(7, "UTILISATEUR", "MOT_DE_PASSE", "vqversion1", "serveur.example:4900", "WinDevClientServeurHF", 0, "", 0));
		assertTrue(hf.changeConnection(maj, 7));
		assertTrue(hf.positionner(maj, 1));
		assertEquals("20261215", valeur(maj, "DATEMAJ"));
		assertTrue(hf.closeConnectionById(7L));
		assertTrue(hf.positionner(maj, 1));
		assertEquals("20261201", valeur(maj, "DATEMAJ"));
	}
}
