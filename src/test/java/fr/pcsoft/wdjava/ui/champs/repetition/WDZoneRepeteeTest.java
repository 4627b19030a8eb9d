/*
 * Checks a looper built the way window code builds one: a label template, an attribute bound to
 * the row value, optional break bands, swipe deletion and pull-to-refresh. Static flags on Fenetre
 * choose these options. The ouvrir helpers set the flags, open the window, lay it out at 316x400,
 * and keep the window and its GridView in fields for the tests. The window's init adds one row per
 * LIGNES entry and fills that row's LIB_Titre and ATT_Region. The looper's event overrides append
 * lines to the window's selections list, and the tests compare it with the events they expect.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.pulltorefresh.DefaultRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The looper as the generated code declares and fills it: template controls and attributes, rows added by
 * ZoneRépétéeAjoute and reached by get(n).get("NAME"), shown by copies of the templates, a row tapped runs
 * selectionLigne; breaks between the groups of rows that share an attribute's value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDZoneRepeteeTest
{
	/** A window as the generated code writes one: the looper and its templates are inner classes; init fills it. */
	static class Fenetre extends FenetreEssai
	{
		/**
		 * Activity class for this window; getFenetre returns ouverte, inherited from FenetreEssai.
		 */
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return ouverte;
			}
		}

		/**
		 * Read only by GWDZR_Liste.initialiserObjet, so they must be set before the window is
		 * opened. Being static, they carry over from one test to the next, which is why ouvrir
		 * sets all four each time.
		 */
		static boolean recyclage = true;
		static boolean avecRupture = false;
		static boolean avecSwipe = false;
		static boolean avecRafraichissement = false;
		GWDZR_Liste mWD_ZR_Liste;
		/**
		 * Collects, in order, the text from selectionLigne, the swipe deletion events and the
		 * refresh event.
		 */
		final List<String> selections = new ArrayList<>();
		/**
		 * Incremented by each call to the break band's display code.
		 */
		int nbBandes = 0;

		class GWDZR_Liste extends WDZoneRepetee
		{
			class GWDLIB_Titre extends WDLibelle
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(Fenetre.this.getWDFenetreThis());
					super.setNom("LIB_Titre");
					super.setPositionInitiale(4, 6);
					super.setTailleInitiale(100, 20);
					// The template's value, which a row added without a title of its own shows.
					super.setLibelle("?");
					super.terminerInitialisation();
				}
			}

			class GWDATT_Region extends WDAttributZR
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setNom("ATT_Region");
					// Bound to PROP_VALEUR; the region values written in init are what RUPT_Region
					// groups rows by.
					super.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
					super.terminerInitialisation();
				}
			}

			class GWDRUPT_Region extends WDRuptureZR
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setNom("RUPT_Region");
					super.setTailleInitiale(154, 24);
					super.terminerInitialisation();
				}

				@Override
				public void affichageRupture()
				{
					// The display code runs first, then the count goes up: three regions give 3.
					super.affichageRupture();
					nbBandes++;
				}
			}

			/** a band under each group: the design shows none, it is hidden */
			class GWDRUPT_Bas extends WDRuptureZR
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setNom("RUPT_Bas");
					super.setVisibleInitial(false);
					super.terminerInitialisation();
				}
			}

			/**
			 * Built when the looper is constructed, so they exist before its initialiserObjet uses
			 * them.
			 */
			final GWDLIB_Titre mWD_LIB_Titre = new GWDLIB_Titre();
			final GWDATT_Region mWD_ATT_Region = new GWDATT_Region();
			final GWDRUPT_Region mWD_RUPT_Region = new GWDRUPT_Region();
			final GWDRUPT_Bas mWD_RUPT_Bas = new GWDRUPT_Bas();

			@Override
			public void activerEcoute()
			{
				super.activerEcouteurSelection();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("ZR_Liste");
				super.setPositionInitiale(0, 0);
				super.setTailleInitiale(316, 202);
				super.setModeSelection(99);
				super.setRecyclageChamp(recyclage);
				super.setBtnEnrouleDeroule(true);
				// Swipe is on only when avecSwipe is set; the other arguments are not examined by
				// the tests.
				super.setSwipe(avecSwipe ? 1 : 0, "", true, true, "", false, true);
				if (avecRafraichissement)
				{
					super.setPullToRefresh("", 3355596);
				}
				// The test checks that these settings give a grid of 2 columns.
				super.setParamAffichage(0, 0, 2, 154, 65);
				super.setStyleSeparateurHorizontaux(1, 14737632);
				super.setCouleurCellule(-1, -1, 2171169, 16098626, 16777215);
				// The attribute is added first; ajouterRupture below names it as "ATT_Region".
				mWD_ATT_Region.initialiserObjet();
				super.ajouterAttributZR(mWD_ATT_Region);
				mWD_LIB_Titre.initialiserObjet();
				super.ajouterChamp("LIB_Titre", mWD_LIB_Titre);
				creerAttributAuto();
				if (avecRupture)
				{
					mWD_RUPT_Region.initialiserObjet();
					mWD_RUPT_Bas.initialiserObjet();
					// Bands are set up only when avecRupture is on, so the other tests see rows
					// with no bands.
					super.ajouterRupture(mWD_RUPT_Region, mWD_RUPT_Bas, "ATT_Region");
				}
				activerEcoute();
				super.terminerInitialisation();
			}

			/**
			 * Records the looper's value, which is the swiped row ("avant 3"), and returns true;
			 * the test then sees the row deleted.
			 */
			@Override
			public WDObjet avantSuppressionParSwipe()
			{
				selections.add("avant " + getValeur().getString());
				return new WDBooleen(true);
			}

			/**
			 * Records the pull and returns false; the test sees the refresh indicator turn off
			 * within 600 ms.
			 */
			@Override
			public WDObjet raffraichissementPTR()
			{
				selections.add("rafraîchie");
				return new WDBooleen(false);
			}

			@Override
			public void apresSuppressionParSwipe()
			{
				// Records the row count after the deletion, 4.
				selections.add("après " + getOccurrence().getInt());
			}

			@Override
			public void selectionLigne()
			{
				// The looper's value is the tapped row's 1-based number, and the template reads
				// that row's title, for example "3 Mont Tremblant".
				super.selectionLigne();
				selections.add(getValeur().getString() + " " + mWD_LIB_Titre.getValeur().getString());
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_ZR_Liste = new GWDZR_Liste();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Liste");
			mWD_ZR_Liste.initialiserObjet();
			super.ajouter("ZR_Liste", mWD_ZR_Liste);
			super.terminerInitialisation();
		}

		@Override
		public void init()
		{
			// zoneRepeteeAjoute adds a row and getOccurrence returns the row count, so get(count)
			// is the new row. On the third pass, for example, row 3 gets "Mont Tremblant" and
			// "Laurentides".
			super.init();
			for (String[] ligne : LIGNES)
			{
				WDAPIZoneRepetee.zoneRepeteeAjoute(mWD_ZR_Liste);
				mWD_ZR_Liste.get(mWD_ZR_Liste.getOccurrence().getInt()).get("LIB_Titre").setValeur(ligne[0]);
				mWD_ZR_Liste.get(mWD_ZR_Liste.getOccurrence().getInt()).get("ATT_Region").setValeur(ligne[1]);
			}
		}
	}

	/**
	 * Rows 1 and 2 are in Gaspésie, rows 3 and 4 in Laurentides, and row 5 in Québec: three
	 * groups, so three bands.
	 */
	private static final String[][] LIGNES = {{"Rocher Percé", "Gaspésie"}, {"Phare", "Gaspésie"}, {"Mont Tremblant", "Laurentides"}, {"Lac", "Laurentides"}, {"Citadelle", "Québec"}};

	/**
	 * Both are set by ouvrir and read by the tests and helpers after it returns.
	 */
	private Fenetre fenetre;
	private GridView grille;

	private Fenetre.GWDZR_Liste ouvrir(boolean recyclage, boolean avecRupture)
	{
		return ouvrir(recyclage, avecRupture, false);
	}

	private Fenetre.GWDZR_Liste ouvrir(boolean recyclage, boolean avecRupture, boolean avecSwipe)
	{
		// The three-argument form turns pull-to-refresh off.
		Fenetre.avecRafraichissement = false;
		return ouvrir(recyclage, avecRupture, avecSwipe, false);
	}

	private Fenetre.GWDZR_Liste ouvrir(boolean recyclage, boolean avecRupture, boolean avecSwipe, boolean avecRafraichissement)
	{
		Fenetre.avecRafraichissement = avecRafraichissement;
		Fenetre.recyclage = recyclage;
		Fenetre.avecRupture = avecRupture;
		Fenetre.avecSwipe = avecSwipe;
		fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		grille = (GridView) fenetre.mWD_ZR_Liste.getCompPrincipal();
		View contenu = fenetre.getCompPrincipal();
		// Without a measure and layout the GridView creates no children; the looper drain lets
		// posted layout work finish.
		contenu.measure(View.MeasureSpec.makeMeasureSpec(316, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		contenu.layout(0, 0, 316, 400);
		ShadowLooper.idleMainLooper();
		return fenetre.mWD_ZR_Liste;
	}

	@Test
	public void lesLignesAjouteesMontrentDesCopiesDesModelesEtUnTapLesSelectionne()
	{
		Fenetre.GWDZR_Liste zone = ouvrir(true, false);
		assertEquals(5, zone.getOccurrence().getInt());
		assertEquals("Mont Tremblant", zone.get(3).get("LIB_Titre").getValeur().getString());
		assertEquals("Laurentides", zone.get(4).get("ATT_Region").getValeur().getString());
		// a row without its own value shows the template's
		assertEquals(6, WDAPIZoneRepetee.zoneRepeteeAjouteLigne(zone).getInt());
		assertEquals("?", zone.get(6).get("LIB_Titre").getValeur().getString());

		assertEquals(2, grille.getNumColumns());
		ShadowLooper.idleMainLooper();
		// Child 2 is the third cell, which shows row 3.
		TextView copie = libelle(grille.getChildAt(2));
		assertNotSame(zone.mWD_LIB_Titre.getCompPrincipal(), copie);
		assertEquals("Mont Tremblant", copie.getText().toString());
		// The label's left edge within its cell is 4, the template's x position.
		assertEquals(4, ((View) copie.getParent()).getLeft() + copie.getLeft());

		// the user's tap on a row runs selectionLigne on that row: the looper's value, and the templates show it
		grille.performItemClick(grille.getChildAt(2), 2, 2);
		assertEquals("[3 Mont Tremblant]", fenetre.selections.toString());
		assertTrue(zone.opEgal(3));

		// Row 1 is deleted, so row 2 ("Phare") moves up to row 1 and the selected row 3 becomes
		// row 2.
		zone.supprimerElementA(1, false);
		assertEquals("Phare", zone.get(1).get("LIB_Titre").getValeur().getString());
		assertTrue(zone.opEgal(2));
		WDAPIZoneRepetee.zoneRepeteeSupprimeTout(zone);
		assertEquals(0, zone.getOccurrence().getInt());
	}

	/** the first TextView under a row's view */
	private static TextView libelle(View vue)
	{
		if (vue instanceof TextView)
		{
			return (TextView) vue;
		}
		for (int i = 0; vue instanceof ViewGroup && i < ((ViewGroup) vue).getChildCount(); i++)
		{
			TextView t = libelle(((ViewGroup) vue).getChildAt(i));
			if (t != null)
			{
				return t;
			}
		}
		return null;
	}

	@Test
	public void lesRupturesGroupentLesLignesDeMemeValeurEtSEnroulent()
	{
		Fenetre.GWDZR_Liste zone = ouvrir(true, true);
		// a band shows over each group of rows of one region, and runs its display event the first time
		assertEquals(3, fenetre.nbBandes);
		// getItemAt is 0-based: item 0 opens the Gaspésie group, and item 1 closes it.
		RuptureZRPair liaison = zone.getLiaisonRuptureAt(0);
		assertTrue(liaison.isBreakBefore(zone.getItemAt(0), 0, false));
		assertFalse(liaison.isBreakBefore(zone.getItemAt(1), 1, false));
		assertTrue(liaison.isBreakAfter(zone.getItemAt(1), 1, false));
		// Item 3 ("Lac") belongs to the group that starts at item 2; item 4 ("Citadelle") is
		// alone, so its group ends at 4.
		assertEquals(2, zone.getIndiceHautRupture(liaison, 3));
		assertEquals(4, zone.getIndiceBasRupture(liaison, 4));

		// the user taps the band of the Laurentides: their rows roll up, and unroll at the next tap
		bande(grille.getChildAt(2)).performClick();
		assertFalse(zone.getItemAt(1).isRuptureEnroulee(0));
		assertTrue(zone.getItemAt(2).isRuptureEnroulee(0));
		assertTrue(zone.getItemAt(3).isRuptureEnroulee(0));
		assertFalse(zone.getItemAt(4).isRuptureEnroulee(0));
		bande(grille.getChildAt(2)).performClick();
		assertFalse(zone.getItemAt(3).isRuptureEnroulee(0));
	}

	/** the header band shown in a row's view */
	private static View bande(View vue)
	{
		// Hidden bands are skipped, so the first band found is one the user could tap.
		if (vue instanceof RuptureHeaderView && vue.getVisibility() == View.VISIBLE)
		{
			return vue;
		}
		for (int i = 0; vue instanceof ViewGroup && i < ((ViewGroup) vue).getChildCount(); i++)
		{
			View b = bande(((ViewGroup) vue).getChildAt(i));
			if (b != null)
			{
				return b;
			}
		}
		return null;
	}

	/** Without recycling, the rows are painted from the templates, their pictures kept in the cache. */
	@Test
	public void lesLignesPeintesDepuisLesModelesSontGardeesEnCache()
	{
		Fenetre.GWDZR_Liste zone = ouvrir(false, false);
		// Without recycling, the grid's children are CachedRepetitionView instances.
		assertTrue(grille.getChildAt(2) instanceof CachedRepetitionView);
		// Drawing the window paints the rows and fills the cache.
		fenetre.getCompPrincipal().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(316, 400, android.graphics.Bitmap.Config.ARGB_8888)));
		fr.pcsoft.wdjava.ui.cache.RepetitionCache cache = ((CachedRepetitionRenderer) zone.getRenderer()).getCache();
		assertTrue(cache.getEntry(2).isReady());
		// a changed row is painted again
		zone.get(3).get("LIB_Titre").setValeur("Mont Orford");
		assertFalse(cache.getEntry(2).isReady());
		assertEquals("Mont Orford", zone.get(3).get("LIB_Titre").getValeur().getString());
	}

	private void toucher(int action, int x, int y)
	{
		// Each call takes a fresh time as the event's down time.
		long t = SystemClock.uptimeMillis();
		grille.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void uneLigneGlisseeAuDelaDeSaMoitieEstSupprimee()
	{
		Fenetre.GWDZR_Liste zone = ouvrir(true, false, true);
		View rangee = grille.getChildAt(2);
		// Touches at the row's vertical middle, 10 pixels in from its left edge.
		int y = rangee.getTop() + rangee.getHeight() / 2;
		int x = rangee.getLeft() + 10;
		int largeur = rangee.getWidth();

		// a short swipe goes back
		toucher(MotionEvent.ACTION_DOWN, x, y);
		// A quarter of the width is less than half, so the row springs back; the one-second drain
		// lets that animation end.
		toucher(MotionEvent.ACTION_MOVE, x + largeur / 4, y);
		toucher(MotionEvent.ACTION_UP, x + largeur / 4, y);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0, (int) rangee.getTranslationX());
		assertEquals(5, zone.getOccurrence().getInt());

		// a long one asks the looper's "before deletion" code, then deletes the row
		toucher(MotionEvent.ACTION_DOWN, x, y);
		// Three quarters of the width is past half. The "before" code sees row 3, the "after" code
		// sees 4 rows left, and "Lac" moves up to row 3.
		toucher(MotionEvent.ACTION_MOVE, x + largeur * 3 / 4, y);
		toucher(MotionEvent.ACTION_UP, x + largeur * 3 / 4, y);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("[avant 3, après 4]", fenetre.selections.toString());
		assertEquals(4, zone.getOccurrence().getInt());
		assertEquals("Lac", zone.get(3).get("LIB_Titre").getValeur().getString());
	}

	@Test
	public void tirerLaListeVersLeBasLaRafraichit()
	{
		Fenetre.GWDZR_Liste zone = ouvrir(true, false, false, true);
		// the list sits in the refresh layout, which took its place in the looper
		View rafraichissement = (View) grille.getParent();
		assertTrue(rafraichissement instanceof DefaultRefreshView);
		assertSame(zone.getCompConteneur(), rafraichissement.getParent());
		assertEquals(316, grille.getWidth());

		// pulled a little: nothing is refreshed; pulled beyond the header's height: the release runs the refresh code
		long t = SystemClock.uptimeMillis();
		// A 30-pixel pull, from y = 10 to y = 40, runs no refresh code.
		rafraichissement.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		rafraichissement.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 40, 0));
		rafraichissement.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 40, 0));
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals("[]", fenetre.selections.toString());
		t = SystemClock.uptimeMillis();
		// A 190-pixel pull, from y = 10 to y = 200.
		rafraichissement.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		rafraichissement.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		rafraichissement.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
		assertEquals("[rafraîchie]", fenetre.selections.toString());
		// Refreshing is on right after the release and off once 600 ms have passed.
		assertTrue(((DefaultRefreshView) rafraichissement).isRefreshing());
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertFalse(((DefaultRefreshView) rafraichissement).isRefreshing());
	}

	/** rows swapped (as TableEchangeLigne does) show each other's values */
	@Test
	public void deuxLignesEchangeesSeMontrentEchangees()
	{
		Fenetre.GWDZR_Liste zone = ouvrir(true, false);
		// Positions 0 and 3 here are grid positions: child 0 now shows "Lac" and child 3 shows
		// "Rocher Percé".
		zone.echangerLigne(0, 3, true);
		ShadowLooper.idleMainLooper();
		assertEquals("Lac", libelle(grille.getChildAt(0)).getText().toString());
		assertEquals("Rocher Percé", libelle(grille.getChildAt(3)).getText().toString());
	}

	/** a row moved (as TableDéplaceLigne does): the rows between shift up */
	@Test
	public void uneLigneDeplaceeSeMontreASaNouvellePlace()
	{
		Fenetre.GWDZR_Liste zone = ouvrir(true, false);
		// "Rocher Percé" moves from position 0 to position 3, and "Phare", "Mont Tremblant" and
		// "Lac" each shift up one place.
		zone.deplacerLigne(0, 3, true);
		ShadowLooper.idleMainLooper();
		assertEquals("Phare", libelle(grille.getChildAt(0)).getText().toString());
		assertEquals("Rocher Percé", libelle(grille.getChildAt(3)).getText().toString());
	}
}
