package ca.lanrafen.voici.quebec.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The establishments' data jobs that no window of the program runs (their windows are not in the first commit): the
 * global procedure DétruireEtablissement (A20) and the queries REQ_VQCARACT_ATTRIBUT and REQ_Favoris (A21), called
 * as the program calls them, over the data set that the start installs. REQ_ResultatETBL is run by the list of
 * establishments (EtablissementsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DonneesEtablissementsTest
{
	@After
	public void terminer()
	{
		Programme.terminer();
	}

	/** A20: the establishment goes with its attributes, themes and URLs; the others' stay. */
	@Test
	public void detruireEtablissementSupprimeSesAttributsThemesEtUrl()
	{
		Programme.demarrer();
		GWDCPCOL_ProceduresGlobales.fWD_detruireEtablissement(new WDEntier4(101));
		assertEquals("[9, 4, 4, 3]", nombres("vqetablissement", "vqcaract_attribut", "vqthem_classe", "vqurl"));
		for (String fichier : new String[] { "vqetablissement", "vqcaract_attribut", "vqthem_classe", "vqurl" })
			assertEquals(fichier, false, WDAPIHF.hLitRecherche(WDAPIHF.getFichierSansCasseNiAccent(fichier), WDAPIHF.getRubriqueSansCasseNiAccent("etbl_id"), new WDEntier4(101)).getBoolean());
	}

	/**
	 * A21: the attributes of a kind, with their description; the establishments of the favourite itineraries (kind 1),
	 * with their icon and position.
	 */
	@Test
	public void lesRequetesDonnentLeursLignes()
	{
		Programme.demarrer();
		assertTrue(WDAPIHF.hExecuteRequete(WDAPIHF.getFichierSansCasseNiAccent("REQ_VQCARACT_ATTRIBUT"), new WDEntier4(0), new WDEntier4(5001)).getBoolean());
		assertEquals(Arrays.asList("101 Stationnement Stationnement sur place Stationnement payant à proximité.", "201 Stationnement Stationnement sur place Stationnement gratuit.",
				"202 Stationnement Stationnement sur place Stationnement à l'entrée."), lignes("REQ_VQCARACT_ATTRIBUT", "ETBL_ID", "DESC_FR", "sCaractDesc", "CARACT_ATTRB_VALM"));

		// a favourite itinerary (kind 1) of two establishments, and another kind
		ajouter("vqitineraires", 1, 1);
		ajouter("vqitineraires", 2, 2);
		ajouter("vqitinerairesdet", 1, 102, 1002);
		ajouter("vqitinerairesdet", 1, 201, 2001);
		ajouter("vqitinerairesdet", 2, 301, 3001);
		assertTrue(WDAPIHF.hExecuteRequete(WDAPIHF.getFichierSansCasseNiAccent("REQ_Favoris"), new WDEntier4(0)).getBoolean());
		assertEquals(Arrays.asList("102 Parc de la Falaise parc.png 48.523", "201 Hôtel du Rocher hotel.png 48.525"), lignes("REQ_Favoris", "ETBL_ID", "ETBL_NOM_FR", "ICONE", "LATITUDE"));
	}

	private static String nombres(String... fichiers)
	{
		List<Integer> nombres = new ArrayList<Integer>();
		for (String fichier : fichiers)
			nombres.add(WDAPIHF.hNbEnr(WDAPIHF.getFichierSansCasseNiAccent(fichier)).getInt());
		return nombres.toString();
	}

	/** A record added with its fields' values in the order of the data description. */
	private static void ajouter(String fichier, int... valeurs)
	{
		String[][] rubriques = { { "vqitineraires", "id_itineraire", "typeif" }, { "vqitinerairesdet", "id_itineraire", "etbl_id", "etbl_type_id" } };
		String[] noms = rubriques[fichier.equals("vqitineraires") ? 0 : 1];
		WDAPIHF.hRaz(WDAPIHF.getFichierSansCasseNiAccent(fichier));
		for (int i = 0; i < valeurs.length; i++)
			WDAPIHF.getFichierSansCasseNiAccent(fichier).getRubriqueSansCasseNiAccent(noms[i + 1]).setValeur(valeurs[i]);
		WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent(fichier));
	}

	/** The query's rows, as its loop reads them: the columns' values of each row. */
	private static List<String> lignes(String requete, String... colonnes)
	{
		List<String> lignes = new ArrayList<String>();
		WDObjet source = WDAPIHF.getFichierSansCasseNiAccent(requete);
		IWDParcours parcours = WDParcoursFichier.pourTout(source, null, true);
		while (parcours.testParcours())
		{
			StringBuilder ligne = new StringBuilder();
			for (String colonne : colonnes)
				ligne.append(ligne.length() > 0 ? " " : "").append(source.get(colonne).getString());
			lignes.add(ligne.toString());
		}
		parcours.finParcours();
		return lignes;
	}
}
