/*
 * Declares a window holding a horizontal gauge and a button, opens it, and checks what the gauge
 * view shows before and after the button's click code runs. The click code drives two gauges.
 * WDAPIDivers.jauge(1, 4) sets the window's own progress bar. The control's maximum is changed to
 * 16 before its value is reset and incremented twice. The progression helper finds the window's
 * progress bar among the window view's children so the test can read its max, progress and
 * visibility.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The update gauge of FEN_À_propos as its code drives it (the bounds, the value incremented step by step) and the
 * window's progress gauge (Jauge), from a button's click code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDJaugeTest
{
	static class Fenetre extends FenetreEssai
	{
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return ouverte;
			}
		}

		GWDJAUGE_MajDonnees mWD_JAUGE_MajDonnees;
		GWDBTN_Maj mWD_BTN_Maj;

		class GWDJAUGE_MajDonnees extends WDJauge
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("JAUGE_MajDonnees");
				super.setPositionInitiale(10, 300);
				super.setTailleInitiale(200, 20);
				// Bounds 0 and 100 with a starting value of 30, which gives the 0.3 rate the test
				// reads before any click.
				super.setParamJauge(0, 100, 30, false, false);
				super.setStyleJauge(15963681, 4276729, 15963681, 14474460, true);
				super.setCadreInterne(WDCadreFactory.creerCadre_GEN(1, -1, -1, 14474460, 2.0, 2.0, 1, 1));
				super.terminerInitialisation();
			}
		}

		class GWDBTN_Maj extends WDBouton
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("BTN_Maj");
				super.setPositionInitiale(10, 340);
				super.setTailleInitiale(100, 40);
				super.setLibelle("Mettre à jour");
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
				super.activerEcouteurClic();
			}

			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				// Sets the window's progress bar to 1 of 4, which the test reads back from that
				// bar.
				WDAPIDivers.jauge(1, 4);
				// The maximum changes first, so the two increments below count against 16: 0 + 1 +
				// 1 = 2, a rate of 2 / 16 = 0.125.
				mWD_JAUGE_MajDonnees.setProp(EWDPropriete.PROP_BORNEMAX, 16);
				mWD_JAUGE_MajDonnees.setValeur(0);
				mWD_JAUGE_MajDonnees.opInc();
				mWD_JAUGE_MajDonnees.opInc();
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_JAUGE_MajDonnees = new GWDJAUGE_MajDonnees();
			mWD_BTN_Maj = new GWDBTN_Maj();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_A_propos");
			mWD_JAUGE_MajDonnees.initialiserObjet();
			super.ajouter("JAUGE_MajDonnees", mWD_JAUGE_MajDonnees);
			mWD_BTN_Maj.initialiserObjet();
			super.ajouter("BTN_Maj", mWD_BTN_Maj);
			super.terminerInitialisation();
		}
	}

	@Test
	public void laJaugeMontreSaProgressionEntreSesBornes()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		// Idling the main looper lets work posted by opening run before the view's width is read.
		ShadowLooper.idleMainLooper();
		WDJauge jauge = fenetre.mWD_JAUGE_MajDonnees;
		JaugeView vue = (JaugeView) jauge.getCompPrincipal();
		assertEquals(30, jauge.getValeur().getInt());
		// The rate is (30 - 0) / (100 - 0) = 0.3.
		assertEquals(0.3F, vue.getTaux(), 0.001F);
		assertEquals(200, vue.getWidth());

		// a new value redraws the gauge at once (a pause)
		FenetreEssai.enTempsReel(() -> fenetre.mWD_BTN_Maj.getCompPrincipal().performClick());
		assertEquals(2, jauge.getValeur().getInt());
		assertEquals(16, jauge.getProp(EWDPropriete.PROP_BORNEMAX).getInt());
		assertEquals(0.125F, vue.getTaux(), 0.001F);
		// Jauge(1, 4): the window's own gauge across its top
		ProgressBar progression = progression((ViewGroup) fenetre.getCompPrincipal());
		assertEquals(4, progression.getMax());
		assertEquals(1, progression.getProgress());
		assertEquals(View.VISIBLE, progression.getVisibility());
		// With no arguments the call hides the window's progress bar, leaving it GONE.
		WDAPIDivers.jauge();
		assertEquals(View.GONE, progression.getVisibility());
	}

	/**
	 * Returns the first direct child that is a ProgressBar and whose parent is not a JaugeView, or
	 * null if there is none.
	 */
	private static ProgressBar progression(ViewGroup vue)
	{
		for (int i = 0; i < vue.getChildCount(); i++)
		{
			if (vue.getChildAt(i) instanceof ProgressBar && !(vue.getChildAt(i).getParent() instanceof JaugeView))
			{
				return (ProgressBar) vue.getChildAt(i);
			}
		}
		return null;
	}
}
