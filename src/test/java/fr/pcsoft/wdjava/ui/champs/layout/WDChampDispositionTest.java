package fr.pcsoft.wdjava.ui.champs.layout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDChampDispositionTest
{
	/** A cell as the generated code declares one: its size and its control. */
	static class Cellule extends WDCellule
	{
		final WDLibelle libelle = new WDLibelle();

		Cellule(String texte, int hauteur)
		{
			setTailleInitiale(300, hauteur);
			libelle.setNom("LIB_" + texte);
			libelle.setPositionInitiale(0, 0);
			libelle.setTailleInitiale(300, hauteur);
			libelle.setLibelle(texte);
			libelle.terminerInitialisation();
			ajouterChamp(libelle);
			terminerInitialisation();
		}
	}

	/** A vertical layout control of three cells, 5 pixels apart. */
	static class Disposition extends WDChampDisposition
	{
		final Cellule[] cellules = {new Cellule("Régions", 40), new Cellule("MRC", 60), new Cellule("Villes", 30)};

		Disposition()
		{
			setNom("DISP_Criteres");
			setPositionInitiale(10, 10);
			setTailleInitiale(300, 100);
			setParamDisposition(1, 0, 3, 5, false);
			for (Cellule c : cellules)
			{
				ajouterCellule(c);
			}
		}
	}

	static class Fenetre extends WDFenetre
	{
		Disposition disposition;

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
			disposition = new Disposition();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setTailleInitiale(320, 480);
			disposition.setFenetre(this);
			disposition.terminerInitialisation();
			ajouter("DISP_Criteres", disposition);
		}

		void construire(Activity activite)
		{
			construireContenu(activite);
		}
	}

	@Test
	public void cellsStackAndAHiddenCellLeavesNoGap()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);
		Fenetre fenetre = new Fenetre();
		fenetre.construire(activite);
		// shown in a plain layout: the window's own view would run its resize events
		View vue = fenetre.disposition.getCompConteneur();
		((ViewGroup) vue.getParent()).removeView(vue);
		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(vue);
		activite.setContentView(racine);
		ShadowLooper.idleMainLooper();

		Cellule[] c = fenetre.disposition.cellules;
		assertEquals(0, c[0].getCellView().getTop());
		assertEquals(45, c[1].getCellView().getTop());
		assertEquals(110, c[2].getCellView().getTop());
		assertEquals(60, c[1].getCellView().getHeight());
		// the layout control grew to hold its cells
		assertEquals(140, vue.getHeight());

		c[1].libelle.setVisible(false);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, c[1].getCellView().getVisibility());
		assertEquals(45, c[2].getCellView().getTop());
		assertEquals(3, fenetre.disposition.getCellCount());
	}
}
