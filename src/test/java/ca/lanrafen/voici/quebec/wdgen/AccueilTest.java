package ca.lanrafen.voici.quebec.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.database.hf.HFSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The home window's jobs, from the program's start: the slideshow (A2), menu row 5 (A8), the settings icon (A17) and
 * the exit (A18).
 */
@RunWith(RobolectricTestRunner.class)
public class AccueilTest
{
	@After
	public void terminer()
	{
		Programme.terminer();
	}

	/** A2: the timer shows the images in turn with their credit; a swipe brings one back; a rotation fits them to the tab again. */
	@Test
	public void leDiaporamaDefileSeBalaieEtSuitLaRotation()
	{
		Programme programme = Programme.demarrer();
		GWDFFEN_Accueil_Voici_Quebec accueil = GWDPVoiciQuebec.getInstance().mWD_FEN_Accueil_Voici_Quebec;
		ViewPager volets = (ViewPager) accueil.mWD_ONG_Images.getScrollableView();
		programme.attendre(1000);
		assertEquals(1, volets.getCurrentItem());
		assertEquals("Crédit: Fairmont.com", accueil.mWD_ZR_Menu.mWD_LIB_Source.getValeur().getString());
		// The user swipes back to the first image: its credit shows, and the next tick shows it once more
		balayer(volets, 1);
		programme.boucle();
		assertEquals(0, volets.getCurrentItem());
		assertEquals("Crédit: Alex Exemple, Tourisme Gaspésie", accueil.mWD_ZR_Menu.mWD_LIB_Source.getValeur().getString());
		programme.attendre(500);
		assertEquals(0, volets.getCurrentItem());
		// Turned sideways, the window takes another layout and the image shown fills the tab again
		View image = accueil.mWD_ONG_Images.mWD_IMG_Rocher.getCompConteneur();
		assertEquals(volets.getHeight(), image.getHeight());
		programme.tourner("+land");
		View ecran = programme.courante().getWindow().getDecorView();
		ecran.requestLayout();
		programme.boucle();
		assertEquals(ecran.getWidth(), volets.getWidth());
		assertEquals(volets.getWidth(), image.getWidth());
		assertEquals(volets.getHeight(), image.getHeight());
	}

	/** A8: FEN_Outils is not in the project: the runtime reports it, and the home window stays. */
	@Test
	public void lOutilsAbsentEstSignale()
	{
		Programme programme = Programme.demarrer();
		Activity accueil = programme.courante();
		List<String> boites = fermerLaBoite();
		toucher(5);
		programme.boucle();
		assertEquals(1, boites.size());
		assertSame(accueil, programme.courante());
	}

	/** A17: the settings icon opens FEN_Parametres, which asks for the first name and e-mail, then writes them. */
	@Test
	public void lesParametresEnregistrentLesCoordonnees()
	{
		Programme programme = Programme.demarrer();
		GWDFFEN_Accueil_Voici_Quebec accueil = GWDPVoiciQuebec.getInstance().mWD_FEN_Accueil_Voici_Quebec;
		accueil.mWD_SC_Titre.mWD_IMG_Parametres.getCompPrincipal().performClick();
		programme.boucle();
		assertTrue(programme.courante() instanceof GWDFFEN_Parametres.WDActiviteFenetre);
		GWDFFEN_Parametres parametres = GWDPVoiciQuebec.getInstance().mWD_FEN_Parametres;
		List<String> boites = fermerLaBoite();
		parametres.mWD_SC_Titre.mWD_IMG_Sauve.getCompPrincipal().performClick();
		programme.boucle();
		assertEquals("[Veuillez compléter vos coordonnées!]", boites.toString());
		((EditText) parametres.mWD_SAI_Prenom.getCompPrincipal()).setText("Marie");
		((EditText) parametres.mWD_SAI_Nom.getCompPrincipal()).setText("Tremblay");
		((EditText) parametres.mWD_SAI_Courriel.getCompPrincipal()).setText("marie@exemple.example");
		parametres.mWD_SC_Titre.mWD_IMG_Sauve.getCompPrincipal().performClick();
		programme.boucle();
		assertTrue(programme.courante() instanceof GWDFFEN_Accueil_Voici_Quebec.WDActiviteFenetre);
		HFSession fichier = WDAPIHF.getFichierSansCasseNiAccent("vqparametres");
		assertTrue(WDAPIHF.hLit(fichier, 1).getBoolean());
		assertEquals("Marie Tremblay marie@exemple.example", fichier.getRubriqueSansCasseNiAccent("prenom_vq").getString() + " "
				+ fichier.getRubriqueSansCasseNiAccent("nom_vq").getString() + " " + fichier.getRubriqueSansCasseNiAccent("courriel").getString());
		// Opened again, the window shows them
		accueil.mWD_SC_Titre.mWD_IMG_Parametres.getCompPrincipal().performClick();
		programme.boucle();
		assertEquals("Marie", ((EditText) parametres.mWD_SAI_Prenom.getCompPrincipal()).getText().toString());
	}

	/**
	 * A18: no window of the project sets gbSortir (the one that would, FEN_Outils, is not in it); once it is set, the
	 * home window closes when a child closes, and the program ends.
	 */
	@Test
	public void leProgrammeSeTermineQuandUneFilleDemandeDeSortir()
	{
		Programme programme = Programme.demarrer();
		GWDPVoiciQuebec.getInstance().mWD_FEN_Accueil_Voici_Quebec.mWD_SC_Titre.mWD_IMG_Parametres.getCompPrincipal().performClick();
		programme.boucle();
		GWDPVoiciQuebec.vWD_gbSortir.setValeur(true);
		GWDPVoiciQuebec.getInstance().mWD_FEN_Parametres.mWD_SC_Titre.mWD_IMG_Retour.getCompPrincipal().performClick();
		programme.boucle();
		assertNull(programme.courante());
	}

	/** The user's tap on a row of the home menu. */
	private static void toucher(int ligne)
	{
		AdapterView<?> menu = (AdapterView<?>) GWDPVoiciQuebec.getInstance().mWD_FEN_Accueil_Voici_Quebec.mWD_ZR_Menu.getCompPrincipal();
		menu.performItemClick(menu.getChildAt(ligne - 1), ligne - 1, menu.getAdapter().getItemId(ligne - 1));
	}

	/** The user will close the next message box; its message is kept. */
	private static List<String> fermerLaBoite()
	{
		List<String> messages = new ArrayList<String>();
		new Handler(Looper.getMainLooper()).post(() -> {
			AlertDialog boite = (AlertDialog) ShadowDialog.getLatestDialog();
			if (boite != null && boite.isShowing())
			{
				messages.add(shadowOf(boite).getMessage().toString().trim());
				boite.onBackPressed();
			}
		});
		return messages;
	}

	/** The user's finger across the pager; sens 1 goes back to the image on the left. */
	private static void balayer(View vue, int sens)
	{
		long debut = SystemClock.uptimeMillis();
		float x = vue.getWidth() / 2f, y = vue.getHeight() / 2f;
		vue.dispatchTouchEvent(MotionEvent.obtain(debut, debut, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++)
			vue.dispatchTouchEvent(MotionEvent.obtain(debut, debut + i * 10, MotionEvent.ACTION_MOVE, x + sens * i * 30, y, 0));
		vue.dispatchTouchEvent(MotionEvent.obtain(debut, debut + 60, MotionEvent.ACTION_UP, x + sens * 150, y, 0));
	}
}
