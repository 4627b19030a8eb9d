package ca.lanrafen.voici.quebec.wdgen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.html.WDChampHTML;
import fr.pcsoft.wdjava.ui.champs.repetition.ChampZRLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A9-A13, the About window from the home menu's last row: its information, the tutorial shown on the first visit,
 * the what's new page, its links to other applications, their refusal during a data update, and the data update.
 */
@RunWith(RobolectricTestRunner.class)
public class AProposTest
{
	@After
	public void terminer()
	{
		Programme.terminer();
	}

	/** A9, A10: the first visit shows the tutorial, then the window's slideshow and its information list. */
	@Test
	public void lAProposMontreLeTutorielPuisSesInformations()
	{
		Programme programme = Programme.demarrer();
		ouvrirAPropos(programme);
		assertTrue(programme.courante() instanceof GWDFFEN_Tutoriel.WDActiviteFenetre);
		assertTrue(new File(WDAPIFichier.fRepDonnees().getString(), "tuto.ini").exists());
		fermerTutoriel(programme);
		GWDFFEN_A_propos aPropos = GWDPVoiciQuebec.getInstance().mWD_FEN_A_propos;
		assertTrue(programme.courante() instanceof GWDFFEN_A_propos.WDActiviteFenetre);
		List<String> textes = new ArrayList<String>();
		DemarrageTest.textes(aPropos.mWD_ZR_Informations.getCompPrincipal(), textes);
		assertTrue(textes.contains("Présentation et tutoriel de l'application"));
		// the bundled data set's version and date (vqmaj)
		assertTrue(textes.contains("Version de l'application        2.300"));
		assertTrue(textes.contains("Version des données   2026-12-01"));
		// the slideshow shows its first image, then the next one every 500 ms
		programme.attendre(500);
		assertEquals(1, aPropos.mWD_ONG_Images.getValeur().getInt());
		programme.attendre(500);
		assertEquals(2, aPropos.mWD_ONG_Images.getValeur().getInt());
		// Back to the home window; the second visit shows no tutorial
		aPropos.mWD_SC_Titre.mWD_IMG_Retour.getCompPrincipal().performClick();
		programme.boucle();
		assertTrue(programme.courante() instanceof GWDFFEN_Accueil_Voici_Quebec.WDActiviteFenetre);
		ouvrirAPropos(programme);
		assertTrue(programme.courante() instanceof GWDFFEN_A_propos.WDActiviteFenetre);
	}

	/**
	 * A13: the tutorial's three pages and what's new, extracted from the packaged files; their images are read from
	 * the folder they were extracted to; the selector shows a page.
	 */
	@Test
	public void leTutorielEtLesNouveautesMontrentLeursPages()
	{
		Programme programme = Programme.demarrer();
		ouvrirAPropos(programme);
		GWDFFEN_Tutoriel tutoriel = GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel;
		// the window takes nine tenths of the home window's size
		View fenetre = programme.courante().getWindow().getDecorView();
		assertEquals(GWDPVoiciQuebec.vWD_gnLDep.getInt() * 9 / 10, fenetre.getWidth());
		assertEquals(GWDPVoiciQuebec.vWD_gnHDep.getInt() * 9 / 10, fenetre.getHeight());
		String guides = tutoriel.vWD_sFichTuto.getString();
		assertTrue(page(tutoriel.mWD_ONG_Tuto.mWD_HTM_SansNom1).contains("<img src=\"file://" + guides + "vqimagehtm.png\""));
		assertTrue(page(tutoriel.mWD_ONG_Tuto.mWD_HTM_SansNom2).contains("<img src=\"file://" + guides + "image1.png\""));
		assertTrue(page(tutoriel.mWD_ONG_Tuto.mWD_HTM_SansNom3).contains("<img src=\"file://" + guides + "image2.png\""));
		for (String fichier : new String[] { "vqimagehtm.png", "image1.png", "image2.png" })
			assertTrue(new File(guides, fichier).exists());
		((ViewGroup) tutoriel.mWD_SEL_Selecteur_2_colonnes.getCompPrincipal()).getChildAt(2).performClick();
		assertEquals(3, tutoriel.mWD_ONG_Tuto.getValeur().getInt());
		fermerTutoriel(programme);
		// The what's new icon of row 2 (it runs the list's selection)
		GWDFFEN_A_propos aPropos = GWDPVoiciQuebec.getInstance().mWD_FEN_A_propos;
		dansLaLigne(aPropos.mWD_ZR_Informations.getCompPrincipal(), 2, aPropos.mWD_ZR_Informations.mWD_IMG_ZR).performClick();
		programme.boucle();
		assertTrue(programme.courante() instanceof GWDFFEN_Nouveau.WDActiviteFenetre);
		GWDFFEN_Nouveau nouveau = GWDPVoiciQuebec.getInstance().mWD_FEN_Nouveau;
		String nouveautes = nouveau.vWD_sFichTuto.getString();
		assertTrue(page(nouveau.mWD_ONG_Nouveau.mWD_HTM_Nouveau).contains("<img src=\"file://" + nouveautes + "nouv1.png\""));
		assertTrue(new File(nouveautes, "nouv1.png").exists());
	}

	/**
	 * A11: a web site in the browser, the e-mail composer, the establishment's number copied; during a data update
	 * each is refused with a toast.
	 */
	@Test
	public void lesLiensDeLAProposLancentLesApplications()
	{
		Programme programme = Programme.demarrer();
		ouvrirAPropos(programme);
		fermerTutoriel(programme);
		GWDFFEN_A_propos aPropos = GWDPVoiciQuebec.getInstance().mWD_FEN_A_propos;
		choisir(aPropos.mWD_ZR_Informations.getCompPrincipal(), 3);
		programme.boucle();
		Intent navigateur = programme.autresApplications.remove(0);
		assertEquals(Intent.ACTION_VIEW, navigateur.getAction());
		assertEquals("http://www.exemplia.example", navigateur.getDataString());
		aPropos.mWD_SC_Titre.mWD_IMG_Courriel.getCompPrincipal().performClick();
		programme.boucle();
		Intent courriel = programme.autresApplications.remove(0);
		assertEquals(Intent.ACTION_SENDTO, courriel.getAction());
		assertArrayEquals(new String[] { "voiciquebec@exemplia.example" }, courriel.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Requête à Voici Québec", courriel.getStringExtra(Intent.EXTRA_SUBJECT));
		// A long press on the back arrow copies the current establishment of the last results (listed earlier)
		WDAPIHF.hExecuteRequeteSQL(GWDPVoiciQuebec.vWD_gsdResultat, new WDEntier4(0), new WDChaineU("SELECT ETBL_ID, ETBL_NOM_FR FROM VQETABLISSEMENT"));
		aPropos.mWD_SC_Titre.mWD_IMG_Retour.getCompPrincipal().performLongClick();
		ClipboardManager pressePapier = programme.courante().getSystemService(ClipboardManager.class);
		assertEquals(GWDPVoiciQuebec.vWD_gsdResultat.get("ETBL_ID").getString(), pressePapier.getPrimaryClip().getItemAt(0).getText().toString());
		// While the data update runs
		GWDPVoiciQuebec.vWD_gbMAJFtp.setValeur(true);
		choisir(aPropos.mWD_ZR_Informations.getCompPrincipal(), 3);
		programme.boucle();
		assertEquals("Processus de mise à jour en cours...", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		aPropos.mWD_SC_Titre.mWD_IMG_Courriel.getCompPrincipal().performClick();
		programme.boucle();
		assertEquals("Processus de mise à jour en cours...", ShadowToast.getTextOfLatestToast());
		assertTrue(programme.autresApplications.isEmpty());
	}

	/**
	 * A12: when the server has newer data (what ValideMAJFTP tells, which itself stops before), row 2 offers the
	 * download; the tap starts the update, which stops at its first connection: the HF driver names are hidden.
	 */
	@Test
	public void laMiseAJourSArreteASaPremiereConnexion()
	{
		Programme programme = Programme.demarrer();
		GWDPVoiciQuebec.vWD_gbMAJDonneesFTP.setValeur(true);
		ouvrirAPropos(programme);
		fermerTutoriel(programme);
		GWDFFEN_A_propos aPropos = GWDPVoiciQuebec.getInstance().mWD_FEN_A_propos;
		assertEquals("Version des données", aPropos.mWD_ZR_Informations.get(2).get("LIB_Tritre3").getString());
		assertEquals("telecharge.png", aPropos.mWD_ZR_Informations.get(2).get("IMG_ZR1").getString());
		try
		{
			dansLaLigne(aPropos.mWD_ZR_Informations.getCompPrincipal(), 2, aPropos.mWD_ZR_Informations.mWD_IMG_ZR1).performClick();
			fail("The update went past its connection");
		}
		catch (WDException e)
		{
			assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(appel -> appel.getMethodName().equals("createConnection")));
		}
		assertTrue(GWDPVoiciQuebec.vWD_gbMAJFtp.getBoolean());
	}

	private static void ouvrirAPropos(Programme programme)
	{
		choisir(GWDPVoiciQuebec.getInstance().mWD_FEN_Accueil_Voici_Quebec.mWD_ZR_Menu.getCompPrincipal(), 6);
		programme.boucle();
	}

	private static void fermerTutoriel(Programme programme)
	{
		GWDPVoiciQuebec.getInstance().mWD_FEN_Tutoriel.mWD_BTN_Quitter.getCompPrincipal().performClick();
		programme.boucle();
	}

	/** Taps row n (from 1) of a looper. */
	private static void choisir(View liste, int ligne)
	{
		AdapterView<?> vue = (AdapterView<?>) liste;
		vue.performItemClick(vue.getChildAt(ligne - 1), ligne - 1, vue.getItemIdAtPosition(ligne - 1));
	}

	/** The view of a looper's template control in row n (from 1), as the row shows it. */
	private static View dansLaLigne(View liste, int ligne, ChampBase modele)
	{
		ChampBase copie = copie(((ViewGroup) liste).getChildAt(ligne - 1), modele);
		return copie.getCompPrincipal();
	}

	private static ChampBase copie(View vue, ChampBase modele)
	{
		if (vue instanceof ChampZRLayout)
			return ((ChampZRLayout) vue).getChampForSource(modele);
		for (int i = 0; vue instanceof ViewGroup && i < ((ViewGroup) vue).getChildCount(); i++)
		{
			ChampBase copie = copie(((ViewGroup) vue).getChildAt(i), modele);
			if (copie != null)
				return copie;
		}
		return null;
	}

	/** The page text an HTML control was given. */
	private static String page(WDChampHTML champ)
	{
		return shadowOf((WebView) champ.getCompPrincipal()).getLastLoadDataWithBaseURL().data;
	}
}
