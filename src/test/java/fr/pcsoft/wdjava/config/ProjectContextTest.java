package fr.pcsoft.wdjava.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
public class ProjectContextTest
{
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
			ProjectContext.configure(mode, null);
			ProjectContext.getSession().putValue("Couleur", "bleu");
			ProjectContext.configure(mode, null);
			assertEquals("bleu", ProjectContext.getSession().getValue("Couleur"));
			assertTrue(ProjectContext.getSession().remove("Couleur"));
			assertFalse(ProjectContext.getSession().remove("Couleur"));
			assertNull(ProjectContext.getSession().getValue("Couleur"));
		}
		WDChaine variable = new WDChaine();
		ProjectContext.configure(2, variable);
		ProjectContext.getSession().putValue("Taille", "12");
		assertEquals("Taille=12\r\n", variable.getString());
	}
}
