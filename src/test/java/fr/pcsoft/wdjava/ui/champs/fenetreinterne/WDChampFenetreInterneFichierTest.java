package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.database.hf.HFField;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.paging.FichierOrganismes;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An internal window control over a file shows one page a record, each page's window built on its record. (Its
 * postInit runs event 33 through ObjetFils.appelPCode, and a window laid out runs its resize event the same way
 * (ReprisePCodeRunnable): both stop at the hidden context lookup, WDContexteManager.java:193. Here the pages are shown
 * by position, as postInit then does, and measured in the activity, not laid out.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDChampFenetreInterneFichierTest
{
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	static HFField rubriqueNom;

	/** The internal window of the file: it shows the name of the record the file is on. */
	public static class Fiche extends WDFenetreInterne
	{
		String texte = null;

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
		public void init()
		{
			texte = rubriqueNom.getValeur().getString();
		}
	}

	static class Fenetre extends WDFenetre
	{
		final WDProjet projet = new WDProjet()
		{
			{
				ajouterFenetre("FI_Fiche", new Fiche());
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
		};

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
	public void eachPageShowsItsRecordAndTheLastPageReadsTheNextOnes() throws Exception
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);
		FichierOrganismes organismes = new FichierOrganismes(dossier.newFolder(), 12);
		rubriqueNom = (HFField) organismes.fichier.getField("NOM");
		WDChampFenetreInterneFichier champ = new WDChampFenetreInterneFichier();
		champ.setFenetre(new Fenetre());
		champ.setTailleInitiale(300, 120);
		champ.setFenetreInterne("FI_Fiche", null);
		((ModeleDonneesFichier) champ.modeleDonnees).setSource(organismes.fichier, rubriqueNom);
		champ.terminerInitialisation();
		activite.setContentView(champ.getCompConteneur());

		champ.setPositionFenetreInterne(4, true, false);
		champ.getCompConteneur().measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
		assertEquals(10, champ.getNbFenetreInterne());
		assertEquals("Organisme 05", ((Fiche) champ.modeleDonnees.getPageCourante().fenetre).texte);

		champ.onPageSelected(9);
		assertEquals("Organisme 10", rubriqueNom.getValeur().getString());
		assertEquals(12, champ.getNbFenetreInterne());
	}
}
