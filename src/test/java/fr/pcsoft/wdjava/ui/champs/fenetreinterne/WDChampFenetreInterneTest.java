package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDChampFenetreInterneTest
{
	/** An internal window as the generated code declares one: it keeps the region its declaration receives. */
	public static class Region extends WDFenetreInterne
	{
		String region = null;
		boolean initialisee = false;

		@Override
		public WDProjet getProjet()
		{
			return null;
		}

		@Override
		public IWDEnsembleElement getEnsemble()
		{
			return null;
		}

		@Override
		protected void creerChamps()
		{
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setNom("FI_Region");
			super.setTailleInitiale(300, 120);
			super.terminerInitialisation();
		}

		@Override
		public void declarerGlobale(WDObjet[] parametres)
		{
			region = parametres.length > 0 ? parametres[0].getString() : "";
		}

		@Override
		public void init()
		{
			initialisee = true;
		}
	}

	static class Projet extends WDProjet
	{
		Projet()
		{
			ajouterFenetre("FI_Region", new Region());
		}

		@Override
		public String getNomProjet()
		{
			return "Test";
		}

		@Override
		public String getNomPremiereFenetre()
		{
			return "FEN_Accueil";
		}
	}

	static class Fenetre extends WDFenetre
	{
		final Projet projet = new Projet();

		@Override
		public WDProjet getProjet()
		{
			return projet;
		}

		@Override
		public IWDEnsembleElement getEnsemble()
		{
			return null;
		}

		@Override
		protected void creerChamps()
		{
		}
	}

	@Test
	public void controlShowsItsInternalWindowAndChangesIt()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);
		WDChampFenetreInterne champ = new WDChampFenetreInterne();
		champ.setFenetre(new Fenetre());
		champ.setNom("CFI_Region");
		champ.setTailleInitiale(300, 120);
		champ.setFenetreInterne("FI_Region", new WDObjet[] {new WDChaine("Gaspésie")});
		champ.terminerInitialisation();
		champ.init();

		Region region = (Region) champ.getFenetreInterneChargee();
		assertEquals("Gaspésie", region.region);
		assertTrue(region.initialisee);
		assertSame(champ, region.getChampFenetreInterne());
		assertSame(champ.getCompPrincipal(), region.getCompConteneur().getParent());

		champ.setFenetreInterne("FI_Region", new WDObjet[] {new WDChaine("Laurentides")});
		champ.init();
		Region autre = (Region) champ.getFenetreInterneChargee();
		assertNotSame(region, autre);
		assertEquals("Laurentides", autre.region);
		assertEquals(1, ((android.view.ViewGroup) champ.getCompPrincipal()).getChildCount());
	}
}
