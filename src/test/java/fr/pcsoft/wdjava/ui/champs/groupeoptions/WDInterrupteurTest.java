/*
 * Declares a test window with two switches, built the way generated window code builds them, and
 * opens it under Robolectric. The tests check that a user's tap changes a switch's value and runs
 * its modification code, while a value set from code moves the view without running it. Each
 * control's initialiserObjet sets its properties and ends with terminerInitialisation. The
 * window's initialiserObjet initialises each control before adding it under its name. Both
 * modification overrides append "name=value" to the shared modifications list, which the tests
 * read to count runs.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.CompoundButton;
import android.widget.Switch;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The switches of FEN_Critères_Établissements as the window declares them (INT_bMarque, a switch of one native check
 * box; INT_Periode, a toggle "Toutes" / "À venir"): the user's tap changes their value and runs their modification
 * code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDInterrupteurTest
{
	/**
	 * initialiserObjet reads the fields that creerChamps assigns, so creerChamps has to run before
	 * it.
	 */
	static class Fenetre extends FenetreEssai
	{
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				// Returns the window held in the ouverte field inherited from FenetreEssai, so the
				// activity shows whichever window that field holds rather than one of its own.
				return ouverte;
			}
		}

		/**
		 * Gets one entry per run of a switch's modification code, such as "INT_bMarque=true" or
		 * "INT_Periode=1". The tests compare its text or its size.
		 */
		final List<String> modifications = new ArrayList<>();
		GWDINT_bMarque mWD_INT_bMarque;
		GWDINT_Periode mWD_INT_Periode;

		class GWDINT_bMarque extends WDInterrupteur
		{
			/**
			 * The switch's single option. Its native compound button is the view the first test
			 * taps.
			 */
			class GWDINT_bMarque_Option_0 extends WDCaseACocherNatif
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setLibelle("");
					super.setHauteurOption(0);
					super.setStyleLibelleOption(2171169, GWDINT_bMarque.this.creerPolice_GEN("Roboto", -8., 0));
					super.terminerInitialisation();
				}
			}

			/**
			 * Created with the control so that initialiserSousObjets can add it and the test can
			 * reach its view.
			 */
			final GWDINT_bMarque_Option_0 mWD_INT_bMarque_Option_0 = new GWDINT_bMarque_Option_0();

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setRectCompPrincipal(0, 0, 94, 33);
				super.setNom("INT_bMarque");
				super.setType(5);
				super.setLibelle("&Interrupteur");
				super.setPositionInitiale(54, 3);
				super.setTailleInitiale(94, 33);
				// Starts off: "0" makes the value False, which the first test asserts before
				// tapping.
				super.setValeurInitiale("0");
				super.setParamOptions(false, 1, true, true, false);
				super.setPresenceLibelle(false);
				super.setImageCoche("D:\\Mes Projets Mobile\\VoiciQuébec\\Gabarits\\WM\\210 Material Design Blue\\Material Design Blue_CBox@dpi160.png?E12_8O", 1);
				activerEcoute();
				initialiserSousObjets();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
				super.activerEcouteurModification();
			}

			@Override
			public void initialiserSousObjets()
			{
				// Adds the one option, then positionnerOptions places it inside the control.
				super.initialiserSousObjets();
				super.ajouterOption(mWD_INT_bMarque_Option_0);
				positionnerOptions();
			}

			@Override
			public void modification()
			{
				super.modification();
				// Reads the value the tap left, so a tap from False records "INT_bMarque=true".
				modifications.add(getName() + "=" + getValeur().getBoolean());
			}
		}

		/**
		 * A two-state toggle: checked stands for the "on" value and unchecked for the "off" value
		 * that setOptionOnOff gives.
		 */
		class GWDINT_Periode extends WDInterrupteurABascule
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("INT_Periode");
				super.setType(132);
				super.setPositionInitiale(91, 410);
				super.setTailleInitiale(221, 36);
				super.setValeurInitiale("0");
				super.setModeAffichage(0, 2, false);
				// The arguments go as on label, on value, off label, off value. "Toutes" is the
				// off text and "0" the off value, both read back by the second test.
				super.setOptionOnOff("À venir", "1", "Toutes", "0");
				super.setStyleGlissiere("", glissiere(), glissiere(), glissiere(), glissiere(), glissiere(), "", glissiere(), glissiere(), glissiere(), glissiere(), glissiere(), 0, 0, 56, 28, 6);
				super.setStyleCurseur("", curseur(), curseur(), curseur(), curseur(), curseur(), "", curseur(), curseur(), curseur(), curseur(), curseur(), 24, 24, -2);
				super.setStyleLibelleOn(16777215, 8421504, creerPolice_GEN("Roboto", -8., 0));
				super.setStyleLibelleOff(16777215, 8421504, creerPolice_GEN("Roboto", -8., 0));
				activerEcoute();
				initialiserSousObjets();
				super.terminerInitialisation();
			}

			@Override
			public void modification()
			{
				super.modification();
				// Records the value as text, so a tap from "0" records "INT_Periode=1".
				modifications.add(getName() + "=" + getValeur().getString());
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_INT_bMarque = new GWDINT_bMarque();
			mWD_INT_Periode = new GWDINT_Periode();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Criteres");
			mWD_INT_bMarque.initialiserObjet();
			super.ajouter("INT_bMarque", mWD_INT_bMarque);
			mWD_INT_Periode.initialiserObjet();
			super.ajouter("INT_Periode", mWD_INT_Periode);
			super.terminerInitialisation();
		}
	}

	/**
	 * Frame for the toggle's track. It differs from curseur's frame only in the fourth argument
	 * and the two radii.
	 */
	private static BorderSnapshot glissiere()
	{
		return WDCadreFactory.creerCadre_GEN(27, 14803425, 6381921, -1, 16., 16., 1, 1);
	}

	private static BorderSnapshot curseur()
	{
		return WDCadreFactory.creerCadre_GEN(27, 14803425, 6381921, 15963681, 12., 12., 1, 1);
	}

	@Test
	public void leTapDeLUtilisateurBasculeLInterrupteur()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		// Idling the main looper after opening lets posted UI work finish before the views are
		// read.
		ShadowLooper.idleMainLooper();
		WDInterrupteur interrupteur = fenetre.mWD_INT_bMarque;
		CompoundButton vue = fenetre.mWD_INT_bMarque.mWD_INT_bMarque_Option_0.getComposant();
		// The native check box is rendered as a platform Switch.
		assertTrue(vue instanceof Switch);
		assertFalse(interrupteur.getValeur().getBoolean());

		// performClick goes through the view's own click handling, as a user tap would.
		vue.performClick();
		assertTrue(interrupteur.getValeur().getBoolean());
		assertEquals("[INT_bMarque=true]", fenetre.modifications.toString());
		// the code's value (the looper row's selectionLigne: INT_bMarque = not INT_bMarque) runs no modification code
		interrupteur.setValeur(!interrupteur.getBoolean());
		// The view follows the code's value back to unchecked, but the list keeps only the one
		// entry from the tap.
		assertFalse(vue.isChecked());
		assertEquals(1, fenetre.modifications.size());
	}

	@Test
	public void leTapDeLUtilisateurBasculeLaPeriode()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		ShadowLooper.idleMainLooper();
		WDInterrupteurABascule bascule = fenetre.mWD_INT_Periode;
		// switchView is the control's own toggle view, the one the user taps.
		ToggleSwitch vue = bascule.switchView;
		assertEquals("0", bascule.getValeur().getString());
		assertEquals("Toutes", vue.getOffText().toString());
		assertEquals("À venir", ((BasculeValueProxy) bascule.get(2)).getLibelle().getString());
		// The width is the declared 221 converted to pixels with the control's display unit.
		assertEquals(UnitConverter.toPixels(221, bascule.getDisplayUnit()), vue.getWidth());

		vue.performClick();
		assertTrue(vue.isChecked());
		assertEquals("1", bascule.getValeur().getString());
		assertEquals("[INT_Periode=1]", fenetre.modifications.toString());
		// Drawing into an ARGB bitmap of the view's size checks that the checked state renders
		// without an exception.
		vue.draw(new Canvas(Bitmap.createBitmap(vue.getWidth(), vue.getHeight(), Bitmap.Config.ARGB_8888)));

		// as the window's opening code: INT_Periode = vqparametres.avenir
		bascule.setValeur(new WDChaine("0"));
		assertFalse(vue.isChecked());
		// Unchecked again, with no second record.
		assertEquals(1, fenetre.modifications.size());
	}

	@Test
	public void laValeurTexteOnMetLInterrupteurSurOn()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		WDInterrupteurABascule bascule = fenetre.mWD_INT_Periode;
		// Replaces the on and off values with text. "avenir" is then the on value, so setting it
		// checks the toggle and reads back unchanged as text.
		bascule.setOptionOnOff("À venir", "avenir", "Toutes", "toutes");
		bascule.setValeur(new WDChaine("avenir"));
		assertTrue(bascule.switchView.isChecked());
		assertEquals("avenir", bascule.getValeur().getString());
	}
}
