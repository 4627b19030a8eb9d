/*
 * Creates a project named "Essai" with no first window so the parameters have an owner. It then
 * runs the same save, reload and delete cycle in modes 0, 3 and 1, reinitialising between save and
 * load as a new session would. Mode 2, given a WDChaine, writes the saved parameters into that
 * variable as name=value lines ending in CRLF.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Persisted parameters: a value saved in a session is found again by the next session of the same mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIPersistTest
{
	/**
	 * Minimal project: it gives only a name and an empty first-window name.
	 */
	public static class Projet extends WDProjet
	{
		@Override
		public String getNomProjet()
		{
			return "Essai";
		}

		@Override
		public String getNomPremiereFenetre()
		{
			return "";
		}
	}

	@Test
	public void savedParametersOutliveTheirSession()
	{
		ApplicationRuntime2.getInstance().createProject(Projet.class, false);
		for (int mode : new int[] {0, 3, 1})
		{
			WDAPIPersist.initParametre(mode);
			// The value holds a NUL; everything after it is dropped, so "bleu" is read back.
			WDAPIPersist.sauveParametre("Couleur", "bleu\0fin");
			WDAPIPersist.initParametre(mode);
			assertEquals("bleu", WDAPIPersist.chargeParametre("Couleur", "rouge").getString());
			// Deleting returns true once and false when the parameter is already gone; after that
			// the default "rouge" is returned.
			assertTrue(WDAPIPersist.supprimeParametre("Couleur").getBoolean());
			assertFalse(WDAPIPersist.supprimeParametre("Couleur").getBoolean());
			assertEquals("rouge", WDAPIPersist.chargeParametre("Couleur", "rouge").getString());
		}
		WDChaine variable = new WDChaine();
		WDAPIPersist.initParametre(2, variable);
		WDAPIPersist.sauveParametre("Taille", "12");
		assertEquals("Taille=12\r\n", variable.getString());
	}
}
