/*
 * Declares a window holding a vertical layout control of three cells and a button. Each cell holds
 * one label as tall as the cell, and the button's click code hides the middle cell's label. The
 * test lays the window out at a fixed 320 by 480 and checks the cells' tops and the control's
 * grown height. It then clicks, lays out again, and checks that the hidden label's cell is gone
 * and the cell below moved up, while the control still counts three cells.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import static org.junit.Assert.assertEquals;

import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A vertical layout control of three cells, 5 pixels apart: a control hidden by a button's code leaves no gap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDChampDispositionTest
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

		GWDDISP_Criteres mWD_DISP_Criteres;
		GWDBTN_Masquer mWD_BTN_Masquer;

		/** A cell as the generated code declares one: its size and its control. */
		class GWDCellule extends WDCellule
		{
			/**
			 * The cell's only control, sized to cover the whole cell.
			 */
			final WDLibelle libelle = new WDLibelle();

			GWDCellule(String texte, int hauteur)
			{
				// The cell's height is what the stack uses: 40, 60 and 30 for the three cells
				// here.
				setTailleInitiale(300, hauteur);
				libelle.setFenetre(Fenetre.this.getWDFenetreThis());
				libelle.setNom("LIB_" + texte);
				libelle.setPositionInitiale(0, 0);
				libelle.setTailleInitiale(300, hauteur);
				libelle.setLibelle(texte);
				libelle.terminerInitialisation();
				ajouterChamp(libelle);
				// Called last, after the label is finished and added to the cell.
				terminerInitialisation();
			}
		}

		class GWDDISP_Criteres extends WDChampDisposition
		{
			/**
			 * Built when creerChamps constructs the layout control, before its initialiserObjet
			 * adds them. The order here is the stacking order.
			 */
			final GWDCellule[] cellules = {new GWDCellule("Regions", 40), new GWDCellule("MRC", 60), new GWDCellule("Villes", 30)};

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("DISP_Criteres");
				super.setPositionInitiale(10, 10);
				super.setTailleInitiale(300, 100);
				// The 3 and 5 agree with the three cells and with the 5-pixel gap the tops below
				// show.
				super.setParamDisposition(1, 0, 3, 5, false);
				for (GWDCellule c : cellules)
				{
					super.ajouterCellule(c);
				}
				super.terminerInitialisation();
			}
		}

		class GWDBTN_Masquer extends WDBouton
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("BTN_Masquer");
				super.setPositionInitiale(10, 400);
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
				// Hides the middle cell's label, not the cell itself; the test then finds the cell
				// hidden with it.
				mWD_DISP_Criteres.cellules[1].libelle.setProp(EWDPropriete.PROP_VISIBLE, false);
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_DISP_Criteres = new GWDDISP_Criteres();
			mWD_BTN_Masquer = new GWDBTN_Masquer();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Criteres");
			mWD_DISP_Criteres.initialiserObjet();
			super.ajouter("DISP_Criteres", mWD_DISP_Criteres);
			mWD_BTN_Masquer.initialiserObjet();
			super.ajouter("BTN_Masquer", mWD_BTN_Masquer);
			super.terminerInitialisation();
		}
	}

	private static void afficher(View contenu)
	{
		// Exact specs and a layout at 320 by 480 give the window a fixed size, so the positions
		// are the same on each run. Idling the main looper then runs the work the layout posted.
		contenu.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		contenu.layout(0, 0, 320, 480);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void lesCellulesSEmpilentEtUnChampMasqueNeLaissePasDeVide()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		afficher(fenetre.getCompPrincipal());
		Fenetre.GWDCellule[] c = fenetre.mWD_DISP_Criteres.cellules;
		assertEquals(0, c[0].getCellView().getTop());
		// Each top adds the previous cell's height and the 5-pixel gap: 0 + 40 + 5 = 45, then 45 +
		// 60 + 5 = 110.
		assertEquals(45, c[1].getCellView().getTop());
		assertEquals(110, c[2].getCellView().getTop());
		// The middle cell keeps its declared 60. The control's height checked below is 110 + 30 =
		// 140.
		assertEquals(60, c[1].getCellView().getHeight());
		// the layout control grew to hold its cells
		assertEquals(140, fenetre.mWD_DISP_Criteres.getCompConteneur().getHeight());

		fenetre.mWD_BTN_Masquer.getCompPrincipal().performClick();
		// Laid out again so that hiding the label reaches the cells' positions.
		afficher(fenetre.getCompPrincipal());
		assertEquals(View.GONE, c[1].getCellView().getVisibility());
		// The third cell now sits at 45, where the middle one was, with no gap left; the hidden
		// cell is still counted.
		assertEquals(45, c[2].getCellView().getTop());
		assertEquals(3, fenetre.mWD_DISP_Criteres.getCellCount());
	}
}
