/*
 * Opens the project's tutorial window and taps the second option of its selector. The test checks
 * that the tap moves the value and the checked button, and that the selector's modification code
 * then sets the tab control to the same number. A value set from code afterwards changes only the
 * selector.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import ca.lanrafen.voici.quebec.wdgen.GWDFFEN_Tutoriel;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.onglet.WDOnglet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The selector of FEN_Tutoriel: the user's choice runs its modification code, which shows the tab's pane. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDSelecteurTest
{
	@Test
	public void leChoixDeLUtilisateurMontreLeVoletDeLOnglet()
	{
		GWDFFEN_Tutoriel tutoriel = FenetreEssai.projet().mWD_FEN_Tutoriel;
		FenetreEssai.ouvrir(tutoriel);
		WDSelecteur selecteur = tutoriel.mWD_SEL_Selecteur_2_colonnes;
		WDOnglet onglet = tutoriel.mWD_ONG_Tuto;
		// The main view is a group holding one compound button per option. Child 1 is the second
		// option, labelled "2".
		ViewGroup options = (ViewGroup) selecteur.getCompPrincipal();
		CompoundButton deuxieme = (CompoundButton) options.getChildAt(1);
		assertEquals(3, options.getChildCount());
		assertEquals("2", deuxieme.getText().toString());
		assertEquals(70, deuxieme.getLeft());
		assertEquals(1, selecteur.getValeur().getInt());
		assertTrue(((CompoundButton) options.getChildAt(0)).isChecked());

		deuxieme.performClick();
		// Idling the main looper lets work posted by the tap run before the tab's value is read.
		ShadowLooper.idleMainLooper();
		assertEquals(2, selecteur.getValeur().getInt());
		assertFalse(((CompoundButton) options.getChildAt(0)).isChecked());
		assertEquals(2, onglet.getValeur().getInt());

		// the code's choice runs no modification code
		selecteur.setValeur(3);
		assertEquals(3, selecteur.getValeur().getInt());
		// The tab stays on 2 because only the tap ran the modification code.
		assertEquals(2, onglet.getValeur().getInt());
		WDAPIFenetre.ferme(tutoriel);
	}
}
