package ca.lanrafen.voici.quebec.wdgen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.database.hf.HFSession;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The organisations (A7, A15, A19), from the program's start: the home menu's row 4 lists them for the criteria
 * saved, their criteria window saves new ones, a row opens the organisation's record and its actions.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganismesTest
{
	@After
	public void terminer()
	{
		Programme.terminer();
	}

	/**
	 * A7: with no position, row 4 asks for a city; once chosen, row 4 lists the municipalities and their distance; on
	 * the list's map (A16), a tap on an organisation's marker opens FEN_Informations with its name and address.
	 */
	@Test
	public void laLigneOrganismesMontreLesOrganismesDesCriteres()
	{
		Programme programme = Programme.demarrer();
		choisirLaVille(programme);
		assertTrue(programme.courante() instanceof GWDFFEN_Liste_des_organismes.WDActiviteFenetre);
		// No criteria saved: every region, the municipalities, as REQ_Organismes gives them
		assertEquals(Arrays.asList("Villes / municipalités", "Québec", "Québec", "0 km", "Percé", "Percé", "558.4 km", "Gaspé", "Gaspé", "550.8 km",
				"Montréal", "Montréal", "232.1 km"), EtablissementsTest.textes(programme));

		EtablissementsTest.clic(programme, GWDPVoiciQuebec.getInstance().mWD_FEN_Liste_des_organismes.mWD_SC_Titre.mWD_IMG_Carte);
		MapView vue = (MapView) GWDPVoiciQuebec.getInstance().mWD_FEN_CarteGPS.mWD_CARTE_Positionnement.getCompPrincipal();
		GoogleMap[] carte = new GoogleMap[1];
		vue.getMapAsync(c -> carte[0] = c);
		Point montreal = carte[0].getProjection().toScreenLocation(new LatLng(45.5088, -73.5540));
		long t = SystemClock.uptimeMillis();
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, montreal.x, montreal.y, 0));
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, montreal.x, montreal.y, 0));
		programme.boucle();
		assertTrue(programme.courante() instanceof GWDFFEN_Informations.WDActiviteFenetre);
		assertEquals("<p class=MsoNormal><b><span style='font-size:14.0pt;line-height:106%'>Montréal</span></b></p>\r\n<p class=MsoNormal>275, rue Notre-Dame Est",
				shadowOf((WebView) GWDPVoiciQuebec.getInstance().mWD_FEN_Informations.mWD_HTM_Information.getCompPrincipal()).getLastLoadDataWithBaseURL().data);
	}

	/**
	 * A15: type, region and MRC chosen and saved are written in vqparametres, and the list follows them, measured from
	 * the city picked at the home's prompt, which the criteria show and keep as the departure.
	 */
	@Test
	public void lesCriteresEnregistresChangentLaListe()
	{
		Programme programme = Programme.demarrer();
		// Saving the criteria modifies the settings record, which the user's coordinates create
		EtablissementsTest.clic(programme, GWDPVoiciQuebec.getInstance().mWD_FEN_Accueil_Voici_Quebec.mWD_SC_Titre.mWD_IMG_Parametres);
		GWDFFEN_Parametres parametres = GWDPVoiciQuebec.getInstance().mWD_FEN_Parametres;
		((TextView) parametres.mWD_SAI_Prenom.getCompPrincipal()).setText("Marie");
		((TextView) parametres.mWD_SAI_Nom.getCompPrincipal()).setText("Tremblay");
		((TextView) parametres.mWD_SAI_Courriel.getCompPrincipal()).setText("marie@example.org");
		EtablissementsTest.clic(programme, parametres.mWD_SC_Titre.mWD_IMG_Sauve);
		choisirLaVille(programme);
		EtablissementsTest.clic(programme, GWDPVoiciQuebec.getInstance().mWD_FEN_Liste_des_organismes.mWD_SC_Titre.mWD_IMG_Criteres);

		GWDFFEN_Criteres_Organismes criteres = GWDPVoiciQuebec.getInstance().mWD_FEN_Criteres_Organismes;
		// Nothing chosen yet: every region and MRC
		assertEquals("Toutes Toutes", criteres.mWD_COMBO_Region.getProp(EWDPropriete.PROP_VALEURAFFICHEE).getString() + " "
				+ criteres.mWD_COMBO_MRC.getProp(EWDPropriete.PROP_VALEURAFFICHEE).getString());
		choisir(programme, criteres.mWD_COMBO_TypeORG, "Villes / municipalités");
		choisir(programme, criteres.mWD_COMBO_Region, "11-Gaspésie–Îles-de-la-Madeleine");
		// The region's MRC only
		assertEquals(Arrays.asList("Toutes", "La Côte-de-Gaspé", "Le Rocher-Percé"), elements(criteres.mWD_COMBO_MRC));
		choisir(programme, criteres.mWD_COMBO_MRC, "Le Rocher-Percé");
		assertEquals("d'une sélection ville / municipalité", criteres.mWD_COMBO_Depart.getProp(EWDPropriete.PROP_VALEURAFFICHEE).getString());
		assertEquals("Départ de: Québec", criteres.mWD_LIB_Depart.getString());
		EtablissementsTest.clic(programme, criteres.mWD_SC_Titre.mWD_IMG_Sauve);

		WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqparametres"), 1);
		assertEquals("11", rubrique("code_region_adm"));
		assertEquals("020", rubrique("code_mrc"));
		assertEquals("1", rubrique("categorie_sel"));
		assertTrue(programme.courante() instanceof GWDFFEN_Liste_des_organismes.WDActiviteFenetre);
		assertEquals(Arrays.asList("Villes / municipalités", "Percé", "Percé", "558.4 km"), EtablissementsTest.textes(programme));
	}

	/**
	 * A19: a row of the list opens the organisation's record: its rows, the dialer (its permission's name is hidden:
	 * the request names none and nothing is dialled), the e-mail window (the project lacks it: the runtime's error),
	 * the web site and the ministry's page in the browser, the map centred on the user, the route in the browser.
	 */
	@Test
	public void leDossierMontreLOrganismeEtOuvreSesLiens()
	{
		Programme programme = Programme.demarrer();
		choisirLaVille(programme);
		EtablissementsTest.ligne(programme, GWDPVoiciQuebec.getInstance().mWD_FEN_Liste_des_organismes.mWD_ZR_Organismes, 2);

		assertTrue(programme.courante() instanceof GWDFFEN_Dossier_organisme.WDActiviteFenetre);
		assertEquals(Arrays.asList("Percé", "Informations", "Localisation", "137, route 132\r\nPercé\r\nG0C 2L0", "418 555-0231", "perce@example.org",
				"perce.example.org", "Informations 'Ministère Affaires municipales et Habitation'", "Établir mon trajet"), EtablissementsTest.textes(programme));
		GWDFFEN_Dossier_organisme dossier = GWDPVoiciQuebec.getInstance().mWD_FEN_Dossier_organisme;
		EtablissementsTest.ligne(programme, dossier.mWD_ONG_Informations.mWD_ZR_Presentation, 2);
		Intent permission = programme.autresApplications.remove(0);
		assertArrayEquals(new String[] {""}, permission.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
		assertTrue(programme.autresApplications.isEmpty());
		List<String> messages = EtablissementsTest.fermerLaBoite();
		EtablissementsTest.ligne(programme, dossier.mWD_ONG_Informations.mWD_ZR_Presentation, 3);
		// the runtime's error (its message is hidden), and the record stays
		assertEquals(Arrays.asList(""), messages);
		assertTrue(programme.courante() instanceof GWDFFEN_Dossier_organisme.WDActiviteFenetre);
		EtablissementsTest.ligne(programme, dossier.mWD_ONG_Informations.mWD_ZR_Presentation, 4);
		EtablissementsTest.ligne(programme, dossier.mWD_ONG_Informations.mWD_ZR_Presentation, 5);

		// The "Localisation" pane swiped in shows the map, centred on the user, 558 km from Percé
		trouver(dossier.mWD_ONG_Informations.getCompPrincipal(), ViewPager.class).setCurrentItem(1);
		programme.boucle();
		GoogleMap[] carte = new GoogleMap[1];
		((MapView) dossier.mWD_ONG_Informations.mWD_CARTE_Affiche.getCompPrincipal()).getMapAsync(c -> carte[0] = c);
		CameraPosition camera = carte[0].getCameraPosition();
		assertEquals(46.8130, camera.target.latitude, 1e-9);
		assertEquals(-71.2075, camera.target.longitude, 1e-9);
		assertEquals(6f, camera.zoom, 0f);
		EtablissementsTest.clic(programme, dossier.mWD_ONG_Informations.mWD_SC_Trajet.mWD_BTN_Trajet);

		List<String> pages = new ArrayList<String>();
		for (Intent intent : programme.autresApplications)
			pages.add(intent.getAction() + " " + intent.getDataString());
		assertEquals(Arrays.asList(Intent.ACTION_VIEW + " http://perce.example.org",
				Intent.ACTION_VIEW + " https://www.mamh.gouv.qc.ca/recherche-avancee/fiche/municipalite/02005/",
				Intent.ACTION_VIEW + " https://www.google.ca/maps/dir/46.813,-71.2075/137, route 132, Perce, QC, G0C2L0/data=!4m5!4m4!1m1!4e1!1m0!3e0?hl=fr"), pages);
	}

	/** A geocoder that finds every address at one point of Québec, and keeps the address asked. */
	@Implements(Geocoder.class)
	public static class Geocodeur
	{
		static String demande;

		@Implementation
		protected static boolean isPresent()
		{
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max)
		{
			return new ArrayList<Address>();
		}

		@Implementation
		protected List<Address> getFromLocationName(String nom, int max)
		{
			demande = nom;
			Address adresse = new Address(Locale.CANADA_FRENCH);
			adresse.setLatitude(46.8139);
			adresse.setLongitude(-71.2080);
			return Arrays.asList(adresse);
		}
	}

	/**
	 * A19: an organisation without coordinates (LATITUDE 0) is placed on the map by its address, as the geocoder finds
	 * it: Québec's, 0.1 km from the user in Québec, zooms the map in.
	 */
	@Test
	@Config(shadows = Geocodeur.class)
	public void laCarteSitueParSonAdresseLOrganismeSansCoordonnees()
	{
		Programme programme = Programme.demarrer();
		choisirLaVille(programme);
		HFSession organismes = WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics");
		// Québec, the list's first row, without its coordinates
		WDAPIHF.hLit(organismes, 9);
		organismes.getRubriqueSansCasseNiAccent("latitude").setValeur(0);
		WDAPIHF.hModifie(organismes);
		EtablissementsTest.ligne(programme, GWDPVoiciQuebec.getInstance().mWD_FEN_Liste_des_organismes.mWD_ZR_Organismes, 1);
		GWDFFEN_Dossier_organisme dossier = GWDPVoiciQuebec.getInstance().mWD_FEN_Dossier_organisme;
		trouver(dossier.mWD_ONG_Informations.getCompPrincipal(), ViewPager.class).setCurrentItem(1);
		programme.boucle();
		GoogleMap[] carte = new GoogleMap[1];
		((MapView) dossier.mWD_ONG_Informations.mWD_CARTE_Affiche.getCompPrincipal()).getMapAsync(c -> carte[0] = c);
		assertEquals(16f, carte[0].getCameraPosition().zoom, 0f);
		assertEquals("2, rue des Jardins, G1R4S9, Québec, Canada", Geocodeur.demande);
	}

	/** With no position, row 4 tells so and opens the choice of a city; Québec chosen, row 4 again. */
	private static void choisirLaVille(Programme programme)
	{
		List<String> messages = EtablissementsTest.fermerLaBoite();
		EtablissementsTest.ligneDuMenu(programme, 4);
		assertEquals(1, messages.size());
		// Gaspé, Montréal, Percé, Québec
		EtablissementsTest.ligne(programme, GWDPVoiciQuebec.getInstance().mWD_FEN_SelectionVilleMun.mWD_ZR_Villes, 4);
		EtablissementsTest.ligneDuMenu(programme, 4);
	}

	/** Chooses an item of a combo's drop-down. */
	private static void choisir(Programme programme, ChampBase combo, String element)
	{
		((Spinner) combo.getCompPrincipal()).setSelection(elements(combo).indexOf(element));
		programme.boucle();
	}

	private static List<String> elements(ChampBase combo)
	{
		Spinner liste = (Spinner) combo.getCompPrincipal();
		List<String> elements = new ArrayList<String>();
		for (int i = 0; i < liste.getCount(); i++)
			elements.add(liste.getItemAtPosition(i).toString());
		return elements;
	}

	private static String rubrique(String rubrique)
	{
		return WDAPIHF.getFichierSansCasseNiAccent("vqparametres").getRubriqueSansCasseNiAccent(rubrique).getString();
	}

	private static <T extends View> T trouver(View vue, Class<T> classe)
	{
		if (classe.isInstance(vue))
			return classe.cast(vue);
		for (int i = 0; vue instanceof ViewGroup && i < ((ViewGroup) vue).getChildCount(); i++)
		{
			T trouvee = trouver(((ViewGroup) vue).getChildAt(i), classe);
			if (trouvee != null)
				return trouvee;
		}
		return null;
	}
}
