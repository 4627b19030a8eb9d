/*
 * Tests an internal window control on a window opened the usual way. The control loads the
 * internal window by its project name and passes it a parameter array; the internal window's
 * global declaration keeps the first parameter, and its init shows it in the label. The button's
 * code rewrites the label from the same kept value. The test then loads a second internal window
 * in place of the first.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An internal window control of a window opened by OuvreFille: it shows its internal window, whose global declaration
 * receives the parameters; a tap on the internal window's button runs that button's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDChampFenetreInterneTest
{
	/** An internal window as the generated code declares one: a label that shows its region, a button. */
	public static class GWDFI_Region extends WDFenetreInterne
	{
		/**
		 * Set only in declarerGlobale, from the first parameter; read by init and by the button's
		 * click.
		 */
		WDObjet vWD_sRegion;
		GWDLIB_Region mWD_LIB_Region;
		GWDBTN_Suivante mWD_BTN_Suivante;

		class GWDLIB_Region extends WDLibelle
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFI_Region.this.getWDFenetreThis());
				super.setNom("LIB_Region");
				super.setPositionInitiale(0, 0);
				super.setTailleInitiale(200, 30);
				super.terminerInitialisation();
			}
		}

		class GWDBTN_Suivante extends WDBouton
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(GWDFI_Region.this.getWDFenetreThis());
				super.setNom("BTN_Suivante");
				super.setPositionInitiale(0, 40);
				super.setTailleInitiale(100, 40);
				activerEcoute();
				super.terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
				super.activerEcouteurClic();
			}

			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				// Builds on the kept region, not on the label's current text, so repeated clicks
				// give the same "Gaspésie (suite)" rather than stacking suffixes.
				mWD_LIB_Region.setValeur(vWD_sRegion.getString() + " (suite)");
			}
		}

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
			mWD_LIB_Region = new GWDLIB_Region();
			mWD_BTN_Suivante = new GWDBTN_Suivante();
		}

		@Override
		public void initialiserObjet()
		{
			// Each control is created in creerChamps before this runs, then set up before being
			// added under its name; terminerInitialisation comes last.
			super.initialiserObjet();
			super.setNom("FI_Region");
			super.setTailleInitiale(300, 120);
			mWD_LIB_Region.initialiserObjet();
			super.ajouter("LIB_Region", mWD_LIB_Region);
			mWD_BTN_Suivante.initialiserObjet();
			super.ajouter("BTN_Suivante", mWD_BTN_Suivante);
			super.terminerInitialisation();
		}

		/**
		 * Needs at least one parameter, since it reads index 0; the control passes exactly one
		 * string, which becomes the value of a new WDChaineU.
		 */
		@Override
		public void declarerGlobale(WDObjet[] parametres)
		{
			vWD_sRegion = new WDChaineU();
			vWD_sRegion.setValeur(parametres[0]);
		}

		@Override
		public void init()
		{
			super.init();
			// Reads vWD_sRegion, which only declarerGlobale sets, so the declaration must run
			// before init.
			mWD_LIB_Region.setValeur(vWD_sRegion);
		}
	}

	/** The project that holds the internal window. */
	static class Projet extends WDProjet
	{
		Projet()
		{
			// Registered under "FI_Region", the same name the control gives to setFenetreInterne.
			ajouterFenetre("FI_Region", new GWDFI_Region());
		}

		@Override
		public String getNomProjet()
		{
			return "Essai";
		}

		@Override
		public String getNomPremiereFenetre()
		{
			return "FEN_Region";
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

		/**
		 * Returned by this window's getProjet, while the internal window itself answers with the
		 * program's project from FenetreEssai.projet.
		 */
		final Projet projet = new Projet();
		GWDCFI_Region mWD_CFI_Region;

		class GWDCFI_Region extends WDChampFenetreInterne
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("CFI_Region");
				super.setTailleInitiale(300, 120);
				// Its first element, "Gaspésie", is the parameter that the internal window's
				// declarerGlobale receives.
				super.setFenetreInterne("FI_Region", new WDObjet[] {new WDChaine("Gaspésie")});
				super.terminerInitialisation();
			}
		}

		@Override
		public WDProjet getProjet()
		{
			return projet;
		}

		@Override
		protected void creerChamps()
		{
			mWD_CFI_Region = new GWDCFI_Region();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Region");
			mWD_CFI_Region.initialiserObjet();
			super.ajouter("CFI_Region", mWD_CFI_Region);
			super.terminerInitialisation();
		}
	}

	@Test
	public void leChampMontreSaFenetreInterneEtSonBoutonLanceSonCode()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		WDChampFenetreInterne champ = fenetre.mWD_CFI_Region;
		GWDFI_Region region = (GWDFI_Region) champ.getFenetreInterneChargee();
		assertEquals("Gaspésie", region.mWD_LIB_Region.getValeur().getString());
		assertSame(champ, region.getChampFenetreInterne());
		// The internal window's container view is a direct child of the control's main view.
		assertSame(champ.getCompPrincipal(), region.getCompConteneur().getParent());

		region.mWD_BTN_Suivante.getCompPrincipal().performClick();
		assertEquals("Gaspésie (suite)", region.mWD_LIB_Region.getValeur().getString());

		// another internal window replaces the one shown
		champ.setFenetreInterne("FI_Region", new WDObjet[] {new WDChaine("Laurentides")});
		GWDFI_Region autre = (GWDFI_Region) champ.getFenetreInterneChargee();
		assertEquals("Laurentides", autre.mWD_LIB_Region.getValeur().getString());
		// One child after the replacement shows that the first internal window's view was removed
		// rather than kept beside the new one.
		assertEquals(1, ((android.view.ViewGroup) champ.getCompPrincipal()).getChildCount());
	}
}
