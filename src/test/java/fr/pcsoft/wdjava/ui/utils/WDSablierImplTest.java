/*
 * Checks that hourglass calls nest. Each FenAttenteDébut shows its message in the same
 * ProgressDialog, and each FenAttenteFin brings back the previous message. The dialog only closes
 * at the FenAttenteFin that matches the first start. The calls run inside enTempsReel because each
 * new message stays on screen for a pause.
 */
package fr.pcsoft.wdjava.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The hourglass (FenAttenteDébut/FenAttenteFin) over the current window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDSablierImplTest
{
	@Test
	public void leSablierResteJusquASaDerniereFin()
	{
		FenetreEssai.ouvrir(new FenetreEssai.Vide());
		// a new message shows for half a second (a pause)
		FenetreEssai.enTempsReel(() -> {
			WDAPIDivers.fenAttenteDebut("Chargement");
			Dialog sablier = ShadowDialog.getLatestDialog();
			// This ProgressDialog is the one from this package, not the platform class.
			assertTrue(sablier instanceof ProgressDialog);
			assertEquals("Chargement", ((ProgressDialog) sablier).getMessage());
			// A second start reuses the same dialog and only changes its message.
			WDAPIDivers.fenAttenteDebut("Lecture");
			assertEquals("Lecture", ((ProgressDialog) sablier).getMessage());
			WDAPIDivers.fenAttenteFin();
			// The first end brings back the message of the previous start.
			assertEquals("Chargement", ((ProgressDialog) sablier).getMessage());
			WDAPIDivers.fenAttenteFin();
			// The second end matches the first start, so the dialog closes.
			assertFalse(sablier.isShowing());
		});
	}
}
