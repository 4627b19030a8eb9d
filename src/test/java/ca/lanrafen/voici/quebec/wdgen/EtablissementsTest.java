package ca.lanrafen.voici.quebec.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import ca.lanrafen.voici.quebec.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The establishments' jobs from the program's start: the home menu's rows 1-3 open the list of a category around the
 * position (A6), its criteria (A14) and its map (A16).
 */
@RunWith(RobolectricTestRunner.class)
public class EtablissementsTest
{
	@After
	public void terminer()
	{
		Programme.terminer();
	}

	/** A6: with no position, row 1 asks for a city; once one is chosen, rows 1 and 3 list their category around it. */
	@Test
	public void leMenuListeLesEtablissementsAutourDeLaVilleChoisie()
	{
		Programme programme = Programme.demarrer();
		List<String> messages = fermerLaBoite();
		ligneDuMenu(programme, 1);
		assertEquals(Arrays.asList("La géolocalisation de votre position n'est pas disponible!\r\nIndiquer votre position par sélection d'une ville / municipalité!"), messages);
		assertEquals(Arrays.asList("Ville / municipalité", "Gaspé", "Montréal", "Percé", "Québec"), textes(programme));
		ligne(programme, GWDPVoiciQuebec.getInstance().mWD_FEN_SelectionVilleMun.mWD_ZR_Villes, 3);
		assertTrue(programme.courante() instanceof GWDFFEN_Accueil_Voici_Quebec.WDActiviteFenetre);

		ligneDuMenu(programme, 1);
		// REQ_ResultatETBL's attractions (every MRC: none saved yet), with their distance from Percé
		assertEquals(Arrays.asList("ATTRACTIONS", "Musée du Vieux-Port", "Québec", "557.8 km", "Parc de la Falaise", "Percé", "0.3 km", "Site historique du Cap", "Québec",
				"558.4 km", "Centre d'interprétation de la Baie", "Gaspé", "39.5 km"), textes(programme));
		clic(programme, GWDPVoiciQuebec.getInstance().mWD_FEN_Liste_etablissements.mWD_SC_Titre.mWD_IMG_Retour);
		ligneDuMenu(programme, 3);
		assertEquals(Arrays.asList("SERVICES", "Restaurant Le Phare", "Gaspé", "39.2 km", "Station-service du Quai", "Gaspé", "39.4 km"), textes(programme));
	}

	/**
	 * A14: the criteria of the list's category show the interest types with their switches, the regions and their MRC,
	 * the period and the departure point, the city picked at the home's prompt; saving with nothing checked is refused;
	 * its entry 3 picked again picks another city; saving writes vqparametres and vqcentreinterets, and the list is
	 * searched again with them, from that city.
	 */
	@Test
	public void lesCriteresEnregistresSontCeuxDeLaListe()
	{
		Programme programme = Programme.demarrer();
		// the user's coordinates first, which create the settings' record
		clic(programme, GWDPVoiciQuebec.getInstance().mWD_FEN_Accueil_Voici_Quebec.mWD_SC_Titre.mWD_IMG_Parametres);
		GWDFFEN_Parametres parametres = GWDPVoiciQuebec.getInstance().mWD_FEN_Parametres;
		((EditText) parametres.mWD_SAI_Prenom.getCompPrincipal()).setText("Marie");
		((EditText) parametres.mWD_SAI_Courriel.getCompPrincipal()).setText("marie@exemple.org");
		clic(programme, parametres.mWD_SC_Titre.mWD_IMG_Sauve);
		fermerLaBoite();
		ligneDuMenu(programme, 1);
		ligne(programme, GWDPVoiciQuebec.getInstance().mWD_FEN_SelectionVilleMun.mWD_ZR_Villes, 3);
		ligneDuMenu(programme, 1);
		clic(programme, GWDPVoiciQuebec.getInstance().mWD_FEN_Liste_etablissements.mWD_SC_Titre.mWD_IMG_Criteres);

		GWDFFEN_Criteres_Etablissements criteres = GWDPVoiciQuebec.getInstance().mWD_FEN_Criteres_Etablissements;
		assertEquals(Arrays.asList("Critères de recherche\r\nATTRACTIONS", "Mes choix", "Aucun", "d'une sélection ville / municipalité", "Calculer\r\ndistance", "Musée", "Parc et espace naturel",
				"Site historique", "Départ de: Percé", "Périodes (dates)", "Région", "Toutes", "MRC", "Toutes"), textes(programme));
		assertEquals("[true, true, true]", coches(criteres));
		assertEquals(4, ((Spinner) criteres.mWD_COMBO_Region.getCompPrincipal()).getCount());

		// nothing checked: the window stays and says so
		clic(programme, criteres.mWD_BTN_Tous);
		List<String> messages = fermerLaBoite();
		clic(programme, criteres.mWD_SC_Titre.mWD_IMG_Sauve);
		assertEquals(Arrays.asList("Faire une sélection aux critères 'Mes choix'!"), messages);
		assertTrue(programme.courante() instanceof GWDFFEN_Criteres_Etablissements.WDActiviteFenetre);

		ligne(programme, criteres.mWD_ZR_Type, 2);
		assertEquals("[false, true, false]", coches(criteres));
		choisir(programme, criteres.mWD_COMBO_Region, 4);
		assertEquals(3, ((Spinner) criteres.mWD_COMBO_MRC.getCompPrincipal()).getCount());
		choisir(programme, criteres.mWD_COMBO_MRC, 3);
		clic(programme, criteres.mWD_INT_Periode);
		// entry 3 again (a touch on the combo runs its entry code, which resets it), then Gaspé
		View depart = criteres.mWD_COMBO_Depart.getCompPrincipal();
		long t = SystemClock.uptimeMillis();
		depart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		depart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		programme.boucle();
		choisir(programme, criteres.mWD_COMBO_Depart, 3);
		ligne(programme, GWDPVoiciQuebec.getInstance().mWD_FEN_SelectionVilleMun.mWD_ZR_Villes, 1);
		assertTrue(textes(programme).containsAll(Arrays.asList("d'une sélection ville / municipalité", "Départ de: Gaspé", "11-Gaspésie–Îles-de-la-Madeleine", "Le Rocher-Percé")));
		clic(programme, criteres.mWD_SC_Titre.mWD_IMG_Sauve);

		// the list again, for the MRC saved, from Gaspé
		assertEquals(Arrays.asList("ATTRACTIONS", "Parc de la Falaise", "Percé", "39.9 km"), textes(programme));
		WDAPIHF.hLit(WDAPIHF.getFichierSansCasseNiAccent("vqparametres"), 1);
		assertEquals("11 020 1", rubriques("vqparametres", "ds_region_adm_1", "ds_mrc_1", "avenir"));
		List<String> interets = new ArrayList<String>();
		IWDParcours parcours = WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("vqcentreinterets"), WDAPIHF.getRubriqueSansCasseNiAccent("id_type"), true);
		while (parcours.testParcours())
			interets.add(rubriques("vqcentreinterets", "id_type", "bmarque"));
		parcours.finParcours();
		assertEquals(Arrays.asList("1001 0", "1002 1", "1003 0", "2001 1", "2002 1", "2003 1", "3001 1", "3002 1"), interets);
	}

	private static String coches(GWDFFEN_Criteres_Etablissements criteres)
	{
		List<Boolean> coches = new ArrayList<Boolean>();
		for (int i = 1; i <= criteres.mWD_ZR_Type.getProp(EWDPropriete.PROP_OCCURRENCE).getInt(); i++)
			coches.add(criteres.mWD_ZR_Type.get(i).get("INT_bMarque").getBoolean());
		return coches.toString();
	}

	/** The user picks the entry (from 1) of a combo's drop-down. */
	private static void choisir(Programme programme, fr.pcsoft.wdjava.ui.champs.ChampBase combo, int element)
	{
		((Spinner) combo.getCompPrincipal()).setSelection(element - 1);
		programme.boucle();
	}

	private static String rubriques(String fichier, String... rubriques)
	{
		StringBuilder valeurs = new StringBuilder();
		for (String rubrique : rubriques)
			valeurs.append(valeurs.length() > 0 ? " " : "").append(WDAPIHF.getFichierSansCasseNiAccent(fichier).getRubriqueSansCasseNiAccent(rubrique).getString());
		return valeurs.toString();
	}

	/**
	 * A16: the list's map shows a marker for each row and one for the user, zoomed from the farthest row; a tap on a
	 * marker opens FEN_Informations with its row: its name, address, town, description and its type's icon.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void laCarteMontreLesLignesEtUnMarqueurOuvreSaFiche()
	{
		Programme programme = Programme.demarrer();
		fermerLaBoite();
		ligneDuMenu(programme, 1);
		ligne(programme, GWDPVoiciQuebec.getInstance().mWD_FEN_SelectionVilleMun.mWD_ZR_Villes, 1);
		ligneDuMenu(programme, 1);
		clic(programme, GWDPVoiciQuebec.getInstance().mWD_FEN_Liste_etablissements.mWD_SC_Titre.mWD_IMG_Carte);

		GWDFFEN_CarteGPS carte = GWDPVoiciQuebec.getInstance().mWD_FEN_CarteGPS;
		assertTrue(programme.courante() instanceof GWDFFEN_CarteGPS.WDActiviteFenetre);
		assertEquals("Géolocalisation (4) ATTRACTIONS", carte.mWD_SC_Titre.mWD_LIB_Entete1.getProp(EWDPropriete.PROP_LIBELLE).getString());
		MapView vue = (MapView) carte.mWD_CARTE_Positionnement.getCompPrincipal();
		GoogleMap[] plan = new GoogleMap[1];
		vue.getMapAsync(m -> plan[0] = m);
		// Québec's rows are more than 250 km from Gaspé, the user's position, at the centre
		assertEquals(6, plan[0].getCameraPosition().zoom, 0);
		assertEquals(48.8316, plan[0].getCameraPosition().target.latitude, 1e-9);
		// the user's marker (over the row in Gaspé), the row in Percé's, and none half-way to Québec
		Bitmap image = Bitmap.createBitmap(vue.getWidth(), vue.getHeight(), Bitmap.Config.ARGB_8888);
		vue.draw(new Canvas(image));
		List<Integer> couleurs = new ArrayList<Integer>();
		for (LatLng position : new LatLng[] { new LatLng(48.8316, -64.4869), new LatLng(48.5230, -64.2100), new LatLng(47.8, -67.8) })
		{
			Point point = plan[0].getProjection().toScreenLocation(position);
			couleurs.add(image.getPixel(point.x, point.y - 2));
		}
		int fond = image.getPixel(0, 0);
		assertEquals(Arrays.asList(true, true, false), Arrays.asList(couleurs.get(0) != fond, couleurs.get(1) != fond, couleurs.get(2) != fond));
		assertNotEquals("the user's icon is not a row's", couleurs.get(0), couleurs.get(1));

		Point parc = plan[0].getProjection().toScreenLocation(new LatLng(48.5230, -64.2100));
		long t = SystemClock.uptimeMillis();
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, parc.x, parc.y, 0));
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, parc.x, parc.y, 0));
		programme.boucle();
		assertTrue(programme.courante() instanceof GWDFFEN_Informations.WDActiviteFenetre);
		GWDFFEN_Informations informations = GWDPVoiciQuebec.getInstance().mWD_FEN_Informations;
		// the row's name, address, town and description (the blank pieces between them stay blank)
		assertEquals("<p class=MsoNormal><b><span style='font-size:14.0pt;line-height:106%'>Parc de la Falaise</span></b></p>\r\n<p class=MsoNormal>1, chemin du Parc"
				+ "<p class=MsoNormal><b>Percé<p class=MsoNormal>Sentiers avec vue sur le rocher.", shadowOf((WebView) informations.mWD_HTM_Information.getCompPrincipal()).getLastLoadDataWithBaseURL().data);
		assertEquals(R.drawable.parc, shadowOf(((ImageView) informations.mWD_IMG_IconeType.getCompPrincipal()).getDrawable()).getCreatedFromResId());
	}

	static void ligneDuMenu(Programme programme, int ligne)
	{
		ligne(programme, GWDPVoiciQuebec.getInstance().mWD_FEN_Accueil_Voici_Quebec.mWD_ZR_Menu, ligne);
	}

	/** The user taps the row (from 1) of a looper. */
	static void ligne(Programme programme, fr.pcsoft.wdjava.ui.champs.repetition.WDZoneRepetee zone, int ligne)
	{
		AdapterView<?> vue = (AdapterView<?>) zone.getCompPrincipal();
		vue.performItemClick(vue.getChildAt(ligne - 1), ligne - 1, ligne - 1);
		programme.boucle();
	}

	static void clic(Programme programme, fr.pcsoft.wdjava.ui.champs.ChampBase champ)
	{
		champ.getCompPrincipal().performClick();
		programme.boucle();
	}

	/** The next message box is read and closed by the user; its message is added to the list returned. */
	static List<String> fermerLaBoite()
	{
		List<String> messages = new ArrayList<String>();
		new Handler(Looper.getMainLooper()).post(() -> {
			AlertDialog boite = (AlertDialog) ShadowDialog.getLatestDialog();
			messages.add(shadowOf(boite).getMessage().toString().trim());
			boite.onBackPressed();
		});
		return messages;
	}

	/** The texts shown on the screen of the window on top. */
	static List<String> textes(Programme programme)
	{
		List<String> textes = new ArrayList<String>();
		textes(programme.courante().getWindow().getDecorView(), textes);
		return textes;
	}

	private static void textes(View vue, List<String> textes)
	{
		if (vue instanceof TextView && vue.isShown() && ((TextView) vue).getText().length() > 0)
			textes.add(((TextView) vue).getText().toString());
		if (vue instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++)
				textes(((ViewGroup) vue).getChildAt(i), textes);
	}
}
