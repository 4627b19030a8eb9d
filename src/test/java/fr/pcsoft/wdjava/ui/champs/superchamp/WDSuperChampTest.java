/*
 * Builds a window holding a super control "SC_Titre" with an image and a button inside it, set up
 * the way generated code does it. The tests check that the children sit in the group's own view at
 * their given positions and can be reached by a dotted name. They also check that the button's
 * click code closes the window. isUniteAffichageLogique answers from the uniteLogique flag, which
 * one test sets before opening the window so the group works in logical units. The group's
 * initialiserObjet calls initialiserSousObjets, which initialises each child before adding it.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A title bar (super control) as the windows declare one: its controls sit in it, and a tap on its button runs the button's code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDSuperChampTest
{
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

		GWDSC_Titre mWD_SC_Titre;
		/**
		 * Read through isUniteAffichageLogique; the test sets it before FenetreEssai.ouvrir.
		 */
		boolean uniteLogique = false;

		@Override
		public boolean isUniteAffichageLogique()
		{
			return uniteLogique;
		}

		class GWDSC_Titre extends WDSuperChamp
		{
			class GWDIMG_LogoTitre extends WDChampImage
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(Fenetre.this.getWDFenetreThis());
					super.setNom("IMG_LogoTitre");
					// Positions are relative to the group: the test finds the logo's container at
					// left 60 inside the group's view, 200 wide.
					super.setPositionInitiale(60, 4);
					super.setTailleInitiale(200, 40);
					super.setValeurInitiale("D:\\Mes Projets Mobile\\VoiciQuébec\\VoiciQuébec.png");
					super.terminerInitialisation();
				}
			}

			class GWDBTN_Quitter extends WDBouton
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					super.setFenetre(Fenetre.this.getWDFenetreThis());
					super.setNom("BTN_Quitter");
					super.setPositionInitiale(276, 4);
					super.setTailleInitiale(40, 40);
					super.setLibelle("Quitter");
					super.setImage("D:\\Mes Projets Mobile\\VoiciQuébec\\annuler.png?E5", 0, 1, 5, null, null, null);
					activerEcoute();
					super.terminerInitialisation();
				}

				@Override
				public void activerEcoute()
				{
					// Registers the click listener that leads to clicSurBoutonGauche, called
					// before terminerInitialisation like the other settings.
					super.activerEcouteurClic();
				}

				@Override
				public void clicSurBoutonGauche()
				{
					super.clicSurBoutonGauche();
					// Runs the default click handling first, then closes the current window; the
					// test then sees the window closed and its activity gone.
					WDAPIFenetre.ferme();
				}
			}

			/**
			 * Created along with the group object, so both exist when initialiserSousObjets runs.
			 */
			final GWDIMG_LogoTitre mWD_IMG_LogoTitre = new GWDIMG_LogoTitre();
			final GWDBTN_Quitter mWD_BTN_Quitter = new GWDBTN_Quitter();

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				mWD_IMG_LogoTitre.initialiserObjet();
				// Added under the same name given by setNom; the test's "SC_Titre.BTN_Quitter"
				// finds the button by it.
				super.ajouter("IMG_LogoTitre", mWD_IMG_LogoTitre);
				mWD_BTN_Quitter.initialiserObjet();
				super.ajouter("BTN_Quitter", mWD_BTN_Quitter);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("SC_Titre");
				super.setPositionInitiale(0, 0);
				super.setTailleInitiale(320, 48);
				// Children are set up after the group's own name, position and size, and before
				// terminerInitialisation.
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_SC_Titre = new GWDSC_Titre();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Titre");
			mWD_SC_Titre.initialiserObjet();
			super.ajouter("SC_Titre", mWD_SC_Titre);
			super.terminerInitialisation();
		}
	}

	@Test
	public void leBoutonDuGroupeLanceSonCode()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		// Lets the work posted during opening run before the views are read.
		ShadowLooper.idleMainLooper();
		WDSuperChamp groupe = fenetre.mWD_SC_Titre;
		View vueLogo = fenetre.mWD_SC_Titre.mWD_IMG_LogoTitre.getCompConteneur();
		// The logo's container has the group's main view as its parent, and its left 60 and width
		// 200 are the values set at initialisation.
		assertSame(groupe.getCompPrincipal(), vueLogo.getParent());
		assertEquals(60, vueLogo.getLeft());
		assertEquals(200, vueLogo.getWidth());
		WDBouton bouton = fenetre.mWD_SC_Titre.mWD_BTN_Quitter;
		// the code reaches the group's controls by name
		assertSame(bouton, WDIndirection.get("SC_Titre.BTN_Quitter"));
		Button vueBouton = (Button) bouton.getCompPrincipal();
		assertEquals(276, vueBouton.getLeft());

		// The click runs clicSurBoutonGauche, whose WDAPIFenetre.ferme() leaves the window closed
		// and its activity null.
		vueBouton.performClick();
		assertFalse(fenetre.estOuverte());
		assertTrue(fenetre.getActivite() == null);
	}

	/** In a window in logical units, the code sets the useful width in those units, as it reads it. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void laLargeurUtileEnUnitesLogiques()
	{
		Fenetre fenetre = new Fenetre();
		fenetre.uniteLogique = true;
		FenetreEssai.ouvrir(fenetre);
		ShadowLooper.idleMainLooper();
		WDSuperChamp groupe = fenetre.mWD_SC_Titre;
		// At xhdpi one logical unit is two pixels, so reading back 400 shows the width is set and
		// read in the same logical units. Setting only the width leaves the height at the 48 set
		// just before.
		groupe.setTailleUtile(320, 48);
		groupe.setLargeurUtile(400);
		assertEquals(400, groupe.getLargeurUtile().getInt());
		assertEquals(48, groupe.getHauteurUtile().getInt());
	}
}
