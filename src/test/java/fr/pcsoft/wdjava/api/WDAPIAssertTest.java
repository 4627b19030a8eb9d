/*
 * Checks that the debugging checks report failures only while assertions are active, and that each
 * failure message goes to the procedure named through dbgSurErreur. Extra arguments replace %1, %2
 * in the message.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Assertions as dbgVérifieÉgalité / dbgSurErreur run them: only while active, failures to the given procedure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIAssertTest
{
	/** A window whose code gives dbgSurErreur the name of its procedure. */
	public static class Fenetre extends FenetreEssai.AvecBouton
	{
		public static class WDActiviteFenetre extends FenetreEssai.Vide.WDActiviteFenetre
		{
		}

		/**
		 * The failure messages received, in order.
		 */
		final List<String> echecs = new ArrayList<String>();

		public WDObjet fWD_surErreur(WDObjet message)
		{
			echecs.add(message.getString());
			return null;
		}
	}

	@Test
	public void failedChecksReachTheErrorProcedureOnlyWhileActive()
	{
		Fenetre fenetre = new Fenetre();
		// The name is given from the window's code, so it resolves to this window's procedure.
		fenetre.cliquer(() -> WDAPIAssert.dbgSurErreur(new WDChaineU("SurErreur")));
		// Assertions are not active yet, so this unequal pair is not reported.
		WDAPIAssert.dbgVerifieEgalite(new WDEntier4(2), new WDEntier4(3), "hors service");
		assertFalse(WDAPIAssert.dbgActiveAssertion(true).getBoolean());
		// The integer 2 and the string "2" compare equal, so nothing is reported.
		WDAPIAssert.dbgVerifieEgalite(new WDEntier4(2), new WDChaine("2"), "égaux");
		// %1 and %2 take "2" and "3", which gives "attendu 2, reçu 3".
		WDAPIAssert.dbgVerifieEgalite(new WDEntier4(2), new WDEntier4(3), "attendu %1, reçu %2", "2", "3");
		WDAPIAssert.dbgVerifieNonNull(null, "vide");
		WDAPIAssert.dbgAssertion(false, "faux");
		WDAPIAssert.dbgActiveAssertion(false);
		// Exactly three failures, from the three checks run while assertions were active.
		assertEquals(List.of("attendu 2, reçu 3", "vide", "faux"), fenetre.echecs);
	}
}
