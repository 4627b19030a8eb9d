package ca.lanrafen.voici.quebec.wdgen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The organisations (A7, A15, A19), from the program's start: the home menu's row 4 lists them for the criteria
 * saved, their criteria window saves new ones, a row opens the organisation's record and its actions.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganismesTest
{
	/** A7: with no position, row 4 asks for a city; once chosen, row 4 lists the municipalities and their distance. */
	@Test
	public void laLigneOrganismesMontreLesOrganismesDesCriteres()
	{
		Programme programme = Programme.demarrer();
		choisirLaVille(programme, "Québec");
		assertTrue(programme.courante() instanceof GWDFFEN_Liste_des_organismes.WDActiviteFenetre);
		// No criteria saved: every region, the municipalities, as REQ_Organismes gives them
		assertEquals(Arrays.asList("Villes / municipalités", "Québec", "Québec", "0 km", "Percé", "Percé", "558.4 km", "Gaspé", "Gaspé", "550.8 km",
				"Montréal", "Montréal", "232.1 km"), textes(programme.courante().getWindow().getDecorView()));
	}

	/** A15: type, region and MRC chosen and saved are written in vqparametres, and the list follows them. */
	@Test
	public void lesCriteresEnregistresChangentLaListe() throws InterruptedException
	{
		Programme programme = Programme.demarrer();
		attendreLaPosition(programme);
		// Saving the criteria modifies the settings record, which the user's coordinates create
		GWDFFEN_Accueil_Voici_Quebec accueil = GWDPVoiciQuebec.getInstance().mWD_FEN_Accueil_Voici_Quebec;
		toucher(accueil.mWD_SC_Titre.mWD_IMG_Parametres, programme);
		GWDFFEN_Parametres parametres = GWDPVoiciQuebec.getInstance().mWD_FEN_Parametres;
		((TextView) parametres.mWD_SAI_Prenom.getCompPrincipal()).setText("Marie");
		((TextView) parametres.mWD_SAI_Nom.getCompPrincipal()).setText("Tremblay");
		((TextView) parametres.mWD_SAI_Courriel.getCompPrincipal()).setText("marie@example.org");
		toucher(parametres.mWD_SC_Titre.mWD_IMG_Sauve, programme);
		toucherLaLigne(accueil.mWD_ZR_Menu, 4, programme);
		GWDFFEN_Liste_des_organismes liste = GWDPVoiciQuebec.getInstance().mWD_FEN_Liste_des_organismes;
		toucher(liste.mWD_SC_Titre.mWD_IMG_Criteres, programme);

		GWDFFEN_Criteres_Organismes criteres = GWDPVoiciQuebec.getInstance().mWD_FEN_Criteres_Organismes;
		choisir(criteres.mWD_COMBO_TypeORG, "Villes / municipalités", programme);
		choisir(criteres.mWD_COMBO_Region, "11-Gaspésie–Îles-de-la-Madeleine", programme);
		// The region's MRC only
		assertEquals(Arrays.asList("Toutes", "La Côte-de-Gaspé", "Le Rocher-Percé"), elements(criteres.mWD_COMBO_MRC));
		choisir(criteres.mWD_COMBO_MRC, "Le Rocher-Percé", programme);
		// Distance "de ma position"
		toucher(criteres.mWD_SC_Titre.mWD_IMG_Sauve, programme);

		WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqparametres"), 1);
		assertEquals("11", rubrique("vqparametres", "code_region_adm"));
		assertEquals("020", rubrique("vqparametres", "code_mrc"));
		assertEquals("1", rubrique("vqparametres", "categorie_sel"));
		assertTrue(programme.courante() instanceof GWDFFEN_Liste_des_organismes.WDActiviteFenetre);
		assertEquals(Arrays.asList("Villes / municipalités", "Percé", "Percé", "558.7 km"), textes(programme.courante().getWindow().getDecorView()));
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
		choisirLaVille(programme, "Québec");
		toucherLaLigne(GWDPVoiciQuebec.getInstance().mWD_FEN_Liste_des_organismes.mWD_ZR_Organismes, 2, programme);

		assertTrue(programme.courante() instanceof GWDFFEN_Dossier_organisme.WDActiviteFenetre);
		assertEquals(Arrays.asList("Percé", "Informations", "Localisation", "137, route 132\r\nPercé\r\nG0C 2L0", "418 555-0231", "perce@example.org",
				"perce.example.org", "Informations 'Ministère Affaires municipales et Habitation'", "Établir mon trajet"), textes(programme.courante().getWindow().getDecorView()));
		GWDFFEN_Dossier_organisme dossier = GWDPVoiciQuebec.getInstance().mWD_FEN_Dossier_organisme;
		toucherLaLigne(dossier.mWD_ONG_Informations.mWD_ZR_Presentation, 2, programme);
		Intent permission = programme.autresApplis.remove(0);
		assertArrayEquals(new String[] {""}, permission.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
		assertTrue(programme.autresApplis.isEmpty());
		List<String> boites = fermerLaBoite();
		toucherLaLigne(dossier.mWD_ONG_Informations.mWD_ZR_Presentation, 3, programme);
		assertEquals(1, boites.size());
		assertTrue(programme.courante() instanceof GWDFFEN_Dossier_organisme.WDActiviteFenetre);
		toucherLaLigne(dossier.mWD_ONG_Informations.mWD_ZR_Presentation, 4, programme);
		toucherLaLigne(dossier.mWD_ONG_Informations.mWD_ZR_Presentation, 5, programme);

		// The "Localisation" pane swiped in shows the map
		trouver(dossier.mWD_ONG_Informations.getCompPrincipal(), ViewPager.class).setCurrentItem(1);
		programme.boucle();
		CameraPosition camera = carte(dossier.mWD_ONG_Informations.mWD_CARTE_Affiche.getCompPrincipal()).getCameraPosition();
		assertEquals(46.8130, camera.target.latitude, 1e-9);
		assertEquals(-71.2075, camera.target.longitude, 1e-9);
		// 558 km away
		assertEquals(6f, camera.zoom, 0f);
		toucher(dossier.mWD_ONG_Informations.mWD_SC_Trajet.mWD_BTN_Trajet, programme);

		List<String> pages = new ArrayList<String>();
		for (Intent intent : programme.autresApplis)
			pages.add(intent.getAction() + " " + intent.getDataString());
		assertEquals(Arrays.asList(Intent.ACTION_VIEW + " http://perce.example.org",
				Intent.ACTION_VIEW + " https://www.mamh.gouv.qc.ca/recherche-avancee/fiche/municipalite/02005/",
				Intent.ACTION_VIEW + " https://www.google.ca/maps/dir/46.813,-71.2075/137, route 132, Perce, QC, G0C2L0/data=!4m5!4m4!1m1!4e1!1m0!3e0?hl=fr"), pages);
	}

	/** The device's position: on the first run the slideshow's fifth image starts the GPS, whose procedure runs 9 s later. */
	private static void attendreLaPosition(Programme programme) throws InterruptedException
	{
		LocationManager localisation = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location quebec = new Location(LocationManager.GPS_PROVIDER);
		quebec.setLatitude(46.81);
		quebec.setLongitude(-71.21);
		shadowOf(localisation).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(localisation).setLastKnownLocation(LocationManager.GPS_PROVIDER, quebec);
		programme.attendre(2500);
		programme.attendre(() -> GWDPVoiciQuebec.vWD_gGoPosition.getProp(EWDPropriete.PROP_LATITUDE).getDouble() != 0);
	}

	/** With no position, row 4 tells so and opens the choice of a city; the city chosen, row 4 again. */
	private static void choisirLaVille(Programme programme, String ville)
	{
		List<String> boites = fermerLaBoite();
		toucherLaLigne(GWDPVoiciQuebec.getInstance().mWD_FEN_Accueil_Voici_Quebec.mWD_ZR_Menu, 4, programme);
		assertEquals(1, boites.size());
		GWDFFEN_SelectionVilleMun villes = GWDPVoiciQuebec.getInstance().mWD_FEN_SelectionVilleMun;
		List<String> noms = new ArrayList<String>();
		for (int i = 1; i <= villes.mWD_ZR_Villes.getProp(EWDPropriete.PROP_OCCURRENCE).getInt(); i++)
			noms.add(villes.mWD_ZR_Villes.get(i).get("LIB_Ville").getString());
		toucherLaLigne(villes.mWD_ZR_Villes, noms.indexOf(ville) + 1, programme);
		toucherLaLigne(GWDPVoiciQuebec.getInstance().mWD_FEN_Accueil_Voici_Quebec.mWD_ZR_Menu, 4, programme);
	}

	/** The next message box is closed by the user (the back key); the list gets its message. */
	private static List<String> fermerLaBoite()
	{
		List<String> messages = new ArrayList<String>();
		new Handler(Looper.getMainLooper()).post(() -> {
			AlertDialog boite = (AlertDialog) ShadowDialog.getLatestDialog();
			messages.add(String.valueOf(shadowOf(boite).getMessage()));
			boite.onBackPressed();
		});
		return messages;
	}

	private static void toucher(ChampBase champ, Programme programme)
	{
		champ.getCompPrincipal().performClick();
		programme.boucle();
	}

	/** Taps row n (from 1) of a looper. */
	private static void toucherLaLigne(ChampBase zone, int ligne, Programme programme)
	{
		((AdapterView<?>) zone.getCompPrincipal()).performItemClick(null, ligne - 1, ligne - 1);
		programme.boucle();
	}

	/** Chooses an item of a combo's drop-down. */
	private static void choisir(ChampBase combo, String element, Programme programme)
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

	private static String rubrique(String fichier, String rubrique)
	{
		return WDAPIHF.getFichierSansCasseNiAccent(fichier).getRubriqueSansCasseNiAccent(rubrique).getString();
	}

	/** The texts shown, in the views' order. */
	private static List<String> textes(View vue)
	{
		List<String> textes = new ArrayList<String>();
		if (vue instanceof TextView && vue.isShown() && ((TextView) vue).getText().length() > 0)
			textes.add(((TextView) vue).getText().toString());
		if (vue instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++)
				textes.addAll(textes(((ViewGroup) vue).getChildAt(i)));
		return textes;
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

	private static GoogleMap carte(View vue)
	{
		GoogleMap[] carte = new GoogleMap[1];
		trouver(vue, MapView.class).getMapAsync(c -> carte[0] = c);
		return carte[0];
	}
}
