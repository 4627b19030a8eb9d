/*
 * Checks two sliders, one drawn by the control and one backed by a native SeekBar. Touch events
 * sent through glisser move each slider and run its modification code, while values set from code
 * are clamped to the bounds and run none. Both modification overrides append "name=value" to the
 * window's shared list, and the test compares the list's size before and after to tell user
 * changes from code changes.
 */
package fr.pcsoft.wdjava.ui.champs.potentiometre;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Sliders moved by the user's finger run their modification code; their value stays within their bounds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDPotentiometreTest
{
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
		 * Shared by both sliders, in call order, for example "POTAR_Distance=200".
		 */
		final List<String> modifications = new ArrayList<>();
		GWDPOTAR_Distance mWD_POTAR_Distance;
		GWDPOTAR_Natif mWD_POTAR_Natif;

		class GWDPOTAR_Distance extends WDPotentiometre
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("POTAR_Distance");
				super.setPositionInitiale(0, 0);
				super.setTailleInitiale(300, 60);
				// The assertions show 0 and 200 as this slider's bounds and 50 as its starting
				// value.
				super.setParamPotar(0, 200, 50, false, 20, false);
				super.setParamGraduation(true, false);
				super.terminerInitialisation();
			}

			@Override
			public void modification()
			{
				super.modification();
				modifications.add(getName() + "=" + getValeur().getInt());
			}
		}

		/** The native slider (a SeekBar) from 10 to 100. */
		class GWDPOTAR_Natif extends WDPotentiometreNatif
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("POTAR_Natif");
				super.setPositionInitiale(0, 80);
				super.setTailleInitiale(300, 40);
				// Bounds 10 and 100, start 40: the SeekBar counts from 0, so its max is 90 and its
				// progress is the value minus 10, here 30.
				super.setParamPotar(10, 100, 40, false);
				super.terminerInitialisation();
			}

			@Override
			public void modification()
			{
				super.modification();
				modifications.add(getName() + "=" + getValeur().getInt());
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_POTAR_Distance = new GWDPOTAR_Distance();
			mWD_POTAR_Natif = new GWDPOTAR_Natif();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Distance");
			mWD_POTAR_Distance.initialiserObjet();
			super.ajouter("POTAR_Distance", mWD_POTAR_Distance);
			mWD_POTAR_Natif.initialiserObjet();
			super.ajouter("POTAR_Natif", mWD_POTAR_Natif);
			super.terminerInitialisation();
		}
	}

	/**
	 * A complete drag: down at x = 1, a move to x, and up at x, all at mid-height and sharing one
	 * down time, 50 ms apart.
	 */
	private static void glisser(View vue, float x)
	{
		long t = SystemClock.uptimeMillis();
		float y = vue.getHeight() / 2f;
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void leDoigtDeLUtilisateurDeplaceLesCurseurs()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		View contenu = fenetre.getCompPrincipal();
		// Without a measure and layout the sliders have no width, and touch positions could not be
		// mapped to values.
		contenu.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		contenu.layout(0, 0, 320, 400);
		WDPotentiometre potar = fenetre.mWD_POTAR_Distance;
		assertEquals(50, potar.getValeur().getInt());
		FenetreEssai.enTempsReel(() -> {
			// x = 300 is the right end of the 300-pixel slider, which gives its maximum, 200.
			glisser(potar.getCompPrincipal(), 300);
			ShadowLooper.idleMainLooper();
		});
		assertEquals(200, potar.getValeur().getInt());
		assertEquals("POTAR_Distance=200", fenetre.modifications.get(fenetre.modifications.size() - 1));
		// the code's value stays within the bounds and runs no modification code
		int n = fenetre.modifications.size();
		// 500 is clamped to 200 and -5 to 0.
		potar.setValeur(500);
		assertEquals(200, potar.getValeur().getInt());
		potar.setValeur(-5);
		assertEquals(0, potar.getValeur().getInt());

		SeekBar barre = (SeekBar) fenetre.mWD_POTAR_Natif.getCompPrincipal();
		assertEquals(90, barre.getMax());
		assertEquals(30, barre.getProgress());
		FenetreEssai.enTempsReel(() -> {
			// x = 0 is the left end, which gives the minimum, 10.
			glisser(barre, 0);
			ShadowLooper.idleMainLooper();
		});
		assertEquals(10, fenetre.mWD_POTAR_Natif.getValeur().getInt());
		assertEquals("POTAR_Natif=10", fenetre.modifications.get(fenetre.modifications.size() - 1));
		fenetre.mWD_POTAR_Natif.setValeur(75);
		// 75 - 10 = 65.
		assertEquals(65, barre.getProgress());
		assertEquals(n + 1, fenetre.modifications.size());
	}
}
