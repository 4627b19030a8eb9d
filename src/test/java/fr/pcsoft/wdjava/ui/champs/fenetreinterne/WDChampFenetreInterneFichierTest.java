package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.paging.FichierOrganismes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An internal window control over a file of the program's HF context (its source set by name, as the generated code
 * does): one page a record, each page's window built on its record; the user's swipe makes the page's record the
 * file's current one; the last page reads the next records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDChampFenetreInterneFichierTest
{
	/** The internal window of the file: it shows the name of the record the file is on. */
	public static class GWDFI_Fiche extends WDFenetreInterne
	{
		String texte = null;

		@Override
		public WDProjet getProjet()
		{
			return FenetreEssai.projet();
		}

		@Override
		public IWDEnsembleElement getEnsemble()
		{
			return getProjet();
		}

		@Override
		protected void creerChamps()
		{
		}

		@Override
		public void init()
		{
			texte = nom();
		}
	}

	static class Fenetre extends FenetreEssai
	{
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return ouverte;
			}
		}

		GWDCFI_Fiches mWD_CFI_Fiches;

		class GWDCFI_Fiches extends WDChampFenetreInterneFichier
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("CFI_Fiches");
				super.setPositionInitiale(0, 0);
				super.setTailleInitiale(300, 120);
				super.setFenetreInterne("FI_Fiche", null);
				super.setSourceRemplissage("VQORG_PUBLICS", "NOM", false);
				super.terminerInitialisation();
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_CFI_Fiches = new GWDCFI_Fiches();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Fiches");
			mWD_CFI_Fiches.initialiserObjet();
			super.ajouter("CFI_Fiches", mWD_CFI_Fiches);
			super.terminerInitialisation();
		}
	}

	/** the name of the file's current record */
	static String nom()
	{
		return WDAPIHF.getFichierSansCasseNiAccent("vqorg_publics").getRubriqueSansCasseNiAccent("nom").getString();
	}

	@Test
	public void chaquePageMontreSonEnregistrementEtLaDernierePageLitLesSuivants() throws Exception
	{
		new FichierOrganismes(12);
		FenetreEssai.enregistrer("FI_Fiche", new GWDFI_Fiche());
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		WDChampFenetreInterneFichier champ = fenetre.mWD_CFI_Fiches;
		champ.getCompConteneur().measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
		// the first ten records, in the order of the names; the first page shows (the automatic browse)
		assertEquals(10, champ.getNbFenetreInterne());
		assertEquals("Organisme 01", ((GWDFI_Fiche) champ.modeleDonnees.getPageCourante().fenetre).texte);

		// the user swipes to the fifth page: its record becomes the file's current one
		ViewPager pages = (ViewPager) ((ViewGroup) champ.getCompPrincipal()).getChildAt(0);
		pages.setCurrentItem(4, false);
		assertEquals("Organisme 05", ((GWDFI_Fiche) champ.modeleDonnees.getPageCourante().fenetre).texte);
		assertEquals("Organisme 05", nom());

		// the last page read reads the next records
		pages.setCurrentItem(9, false);
		assertEquals("Organisme 10", nom());
		assertEquals(12, champ.getNbFenetreInterne());
	}
}
