/*
 * Opens a window of four edit controls set up the way generated code sets them up, then uses
 * Robolectric to check what typing and taps do to them. creerChamps fills saisies, and the
 * window's initialiserObjet then initialises each control and adds it. The tests therefore reach
 * the controls as saisies[0] to saisies[3]: phone mask, date, time, and a plain field used for
 * tokens. Each control's modification() logs "name=value" in the window's modifications list, so
 * the tests can see when input ran the modification code. Answers to pickers are posted to the
 * main looper before the tap that opens the dialog.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit controls of a window as the generated code sets them up (setTypeSaisie, setMasqueSaisie): what the user types
 * is shaped by the mask and runs the modification code; a date or a time is picked in a dialog; typed text turns into
 * tokens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class SaisieMasqueTest
{
	static class Fenetre extends FenetreEssai
	{
		public static class WDActiviteFenetre extends WDActivite
		{
			/**
			 * The activity for the test window takes its window from ouverte rather than creating
			 * one.
			 */
			@Override
			protected WDFenetre getFenetre()
			{
				return ouverte;
			}
		}

		/**
		 * One "name=value" entry per run of a control's modification code. The date control logs
		 * its value as "20261224", not as it is shown on screen.
		 */
		final List<String> modifications = new ArrayList<>();
		GWDSAI[] saisies;

		class GWDSAI extends WDChampSaisieSimple
		{
			final String nom;
			final int type;
			final String masque;

			GWDSAI(String nom, int type, String masque)
			{
				this.nom = nom;
				this.type = type;
				this.masque = masque;
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom(nom);
				super.setPositionInitiale(8, 60);
				super.setTailleInitiale(304, 40);
				super.setTypeSaisie(type);
				super.setMasqueSaisie(new WDChaineU(masque));
				// Goes through the override below, which turns on the modification listener that
				// feeds modification() and so the modifications list.
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
				super.activerEcouteurModification();
			}

			@Override
			public void modification()
			{
				super.modification();
				// Logged after super.modification(), so the entry carries the value the control
				// now holds, e.g. "SAI_Telephone=(514) 555-0199" once the last digit is typed.
				modifications.add(nom + "=" + getValeur().getString());
			}
		}

		@Override
		protected void creerChamps()
		{
			// Order matters: the tests reach the phone, date, time and token controls by indexes 0
			// to 3. Types 0, 2 and 3 go with a digit mask, a date mask and an hour mask; the last
			// control has an empty mask.
			saisies = new GWDSAI[] {new GWDSAI("SAI_Telephone", 0, "(999) 999-9999"), new GWDSAI("SAI_Depart", 2, "JJ/MM/AAAA"), new GWDSAI("SAI_Heure", 3, "HH:MM"), new GWDSAI("SAI_Villes", 0, "")};
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Saisies");
			// saisies is filled by creerChamps, which must have run before this loop. Each control
			// is initialised before it is added under its own name.
			for (GWDSAI saisie : saisies)
			{
				saisie.initialiserObjet();
				super.ajouter(saisie.nom, saisie);
			}
			super.terminerInitialisation();
		}
	}

	private Fenetre fenetre;

	@Before
	public void ouvrir()
	{
		fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
	}

	/**
	 * Queues an answer to a dialog on the main looper instead of running it at once, because the
	 * dialog it reads only exists after the tap that opens it.
	 */
	private static void repondre(Runnable reponse)
	{
		new Handler(Looper.getMainLooper()).post(reponse);
	}

	@Test
	public void laSaisieEstMiseEnFormeParLeMasque()
	{
		WDChampSaisieSimple saisie = fenetre.saisies[0];
		EditText texte = (EditText) saisie.getCompPrincipal();
		// Each digit fills the next 9 of the mask, and the literal characters up to it are
		// inserted: "514" shows as "(514".
		texte.getText().append("514");
		ShadowLooper.idleMainLooper();
		assertEquals("(514", texte.getText().toString());
		// The further "5550x19" gives "(514) 555-019": the x is dropped, and the cursor stays at
		// the end past the inserted literals.
		texte.getText().append("5550x19");
		ShadowLooper.idleMainLooper();
		assertEquals("(514) 555-019", texte.getText().toString());
		assertEquals(texte.length(), texte.getSelectionEnd());
		texte.getText().append("9");
		ShadowLooper.idleMainLooper();
		// The fourteenth character completes the mask, and the value read back keeps the literal
		// characters.
		assertEquals("(514) 555-0199", saisie.getValeur().getString());
		assertEquals("SAI_Telephone=(514) 555-0199", fenetre.modifications.get(fenetre.modifications.size() - 1));
		// a value set by the program shows through the mask too, and runs no modification code
		int n = fenetre.modifications.size();
		// Ten digits set by code come out formatted the same way as typed ones.
		saisie.setValeur("4185550000");
		assertEquals("(418) 555-0000", texte.getText().toString());
		assertEquals(n, fenetre.modifications.size());
	}

	@Test
	public void uneDateOuUneHeureSeChoisitDansUneBoite()
	{
		WDChampSaisieSimple date = fenetre.saisies[1];
		EditText texte = (EditText) date.getCompPrincipal();
		// a tap opens the date picker, not the keyboard
		assertFalse(texte.isFocusable());
		// WDDate counts months from 1 and Android's DatePicker from 0. So 29 February 2020 shows
		// as month 1, and updateDate(2026, 11, 24) picks 24 December 2026.
		date.setValeur(new WDDate(2020, 2, 29));
		repondre(() -> {
			DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
			assertEquals(2020, d.getDatePicker().getYear());
			assertEquals(1, d.getDatePicker().getMonth());
			d.updateDate(2026, 11, 24);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		});
		texte.performClick();
		// The confirmed date becomes the value and the "JJ/MM/AAAA" mask shapes the display.
		// Exactly one modification entry is logged, with the value in year-month-day digits.
		assertTrue(date.getValeur().opEgal(new WDDate(2026, 12, 24)));
		assertEquals("24/12/2026", texte.getText().toString());
		assertEquals("[SAI_Depart=20261224]", fenetre.modifications.toString());
		// the picker cancelled keeps the date
		repondre(() -> ShadowDialog.getLatestDialog().cancel());
		texte.performClick();
		assertEquals("24/12/2026", texte.getText().toString());

		WDChampSaisieSimple heure = fenetre.saisies[2];
		// The time control opens a TimePickerDialog; 17:45 confirmed shows through the "HH:MM"
		// mask as "17:45".
		repondre(() -> {
			TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
			d.updateTime(17, 45);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		});
		heure.getCompPrincipal().performClick();
		assertEquals("17:45", ((EditText) heure.getCompPrincipal()).getText().toString());
	}

	@Test
	public void leTexteTapeDevientDesJetons()
	{
		WDChampSaisieSimple saisie = fenetre.saisies[3];
		EditText texte = (EditText) saisie.getCompPrincipal();
		saisie.setProp(EWDPropriete.PROP_JETONACTIF, true);
		// With tokens on, the text is split at each ';'. "Gaspé" and "Québec" become tokens, the
		// second "Gaspé" is refused, and "Lav", with no separator after it, stays as the text
		// being typed.
		texte.getText().append("Gaspé;Québec;Gaspé;Lav");
		// a separator ends a token; the same text twice is refused
		TagCollection jetons = (TagCollection) saisie.getProp(EWDPropriete.PROP_JETON);
		assertEquals(2, jetons.getNombreElements());
		// Tokens are counted from 1: element 2 is the second token.
		assertEquals("Québec", jetons.get(2).getString());
		assertEquals("Lav", saisie.getProp(EWDPropriete.PROP_JETONSAISIEENCOURS).getString());
		saisie.addTagFromText();
		assertEquals(3, jetons.getNombreElements());
		assertEquals("", saisie.getProp(EWDPropriete.PROP_JETONSAISIEENCOURS).getString());
		// erasing into the tokens removes the last one
		texte.getText().delete(texte.length() - 1, texte.length());
		assertEquals(2, jetons.getNombreElements());
	}
}
