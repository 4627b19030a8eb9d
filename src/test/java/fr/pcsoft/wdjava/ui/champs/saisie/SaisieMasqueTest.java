package fr.pcsoft.wdjava.ui.champs.saisie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * An edit control with an input mask, set up as the generated code does (setTypeSaisie, setMasqueSaisie): what the
 * user types is shaped by the mask.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class SaisieMasqueTest
{
	private WDChampSaisieSimple saisie(int type, String masque)
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);
		WDChampSaisieSimple saisie = new WDChampSaisieSimple();
		saisie.setNom("SAI_Masque");
		saisie.setPositionInitiale(8, 60);
		saisie.setTailleInitiale(304, 40);
		saisie.setTypeSaisie(type);
		saisie.setMasqueSaisie(new WDChaineU(masque));
		saisie.terminerInitialisation();
		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(saisie.getCompConteneur());
		activite.setContentView(racine);
		return saisie;
	}

	@Test
	public void typedTextIsShapedByTheMask()
	{
		WDChampSaisieSimple saisie = saisie(0, "(999) 999-9999");
		EditText texte = (EditText) saisie.getCompPrincipal();
		assertTrue(saisie.isAvecMasqueDeSaisie());
		texte.getText().append("514");
		ShadowLooper.idleMainLooper();
		assertEquals("(514", texte.getText().toString());
		texte.getText().append("5550x19");
		ShadowLooper.idleMainLooper();
		assertEquals("(514) 555-019", texte.getText().toString());
		assertEquals(texte.length(), texte.getSelectionEnd());
		texte.getText().append("9");
		ShadowLooper.idleMainLooper();
		assertEquals("(514) 555-0199", saisie.getValeur().getString());
		// a value set by the program shows through the mask too
		saisie.setValeur("4185550000");
		assertEquals("(418) 555-0000", texte.getText().toString());
	}

	@Test
	public void dateMaskGivesADateOnceComplete()
	{
		WDChampSaisieSimple saisie = saisie(2, "JJ/MM/AAAA");
		EditText texte = (EditText) saisie.getCompPrincipal();
		// a date is picked in a dialog: a tap does not open the keyboard
		assertFalse(texte.isFocusable());
		texte.getText().append("2412");
		ShadowLooper.idleMainLooper();
		assertEquals("24/12", texte.getText().toString());
		assertEquals("", saisie.getValeur().getString());
		texte.getText().append("2026");
		ShadowLooper.idleMainLooper();
		assertTrue(saisie.getValeur() instanceof WDDate);
		assertTrue(saisie.getValeur().opEgal(new WDDate(2026, 12, 24)));
		saisie.setValeur(new WDDate(2027, 1, 5));
		assertEquals("05/01/2027", texte.getText().toString());
	}

	@Test
	public void tokenModeTurnsTypedTextIntoTokens()
	{
		WDChampSaisieSimple saisie = saisie(0, "");
		EditText texte = (EditText) saisie.getCompPrincipal();
		saisie.setProp(EWDPropriete.PROP_JETONACTIF, true);
		texte.getText().append("Gaspé;Québec;Gaspé;Lav");
		// a separator ends a token; the same text twice is refused
		TagCollection jetons = (TagCollection) saisie.getProp(EWDPropriete.PROP_JETON);
		assertEquals(2, jetons.getNombreElements());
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
