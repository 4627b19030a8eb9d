package fr.pcsoft.wdjava.ui.champs.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDChampTDBTest
{
	/** An internal window as the generated code declares one (a widget's content). */
	public static class Meteo extends WDFenetreInterne
	{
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
			super.setNom("FI_Meteo");
			super.setTailleInitiale(100, 80);
			super.terminerInitialisation();
		}
	}

	static class Projet extends WDProjet
	{
		Projet()
		{
			ajouterFenetre("FI_Meteo", new Meteo());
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

	/** A dashboard as the generated code declares one: two columns of 100 x 80 pixels, one widget shown at first. */
	static class Tableau extends WDChampTDB
	{
		Tableau()
		{
			setFenetre(new Fenetre());
			setNom("TDB_Accueil");
			setTailleInitiale(220, 400);
			setParamAffichage(0, 2, 100, 80, 10, 10, true);
			setStyleWidget(WDCadreFactory.creerCadre_GEN(1, 0, -1, 16777215, 0.0, 0.0, 1, 1), 16777215, 0, null);
			setStyleWidgetModeEdition(WDCadreFactory.creerCadre_GEN(1, 255, -1, 16777215, 0.0, 0.0, 2, 1), 16777215, 0, null);
			ajouterWidgetConfigInitial("FI_Meteo", true, 1, 1, 1, 1, "Meteo");
			terminerInitialisation();
		}
	}

	private static void disposer(View vue)
	{
		vue.measure(View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		vue.layout(0, 0, 220, 400);
	}

	@Test
	public void dashboardAddsMovesAndSavesWidgets() throws Exception
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);
		Tableau tdb = new Tableau();
		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(tdb.getCompConteneur());
		activite.setContentView(racine);
		tdb.finInit();
		assertEquals(1, tdb.layoutView.content.getChildCount());

		// a second widget of the same internal window, shown: it takes the first free place (beside the first)
		// (the widget events run in the call context: they stay queued)
		View tdbVue = tdb.getCompPrincipal();
		disposer(tdbVue);
		assertEquals(1, tdb.addWidget("FI_Meteo", "Agenda"));
		tdb.get(2).setProp(EWDPropriete.PROP_VISIBLE, new WDBooleen(true));
		disposer(tdbVue);
		DashboardItem meteo = tdb.getModel().getWidget(0), agenda = tdb.getModel().getWidget(1);
		assertEquals(2, tdb.layoutView.content.getChildCount());
		assertEquals(0, meteo.getLeft());
		assertEquals(1, agenda.getLeft());
		assertEquals(0, agenda.getTop());
		assertTrue(tdb.layoutView.findCellView(agenda).getTag() instanceof Meteo);

		// moving the second widget onto the first one pushes the first one down
		tdb.setWidgetLocation(1, 0, 0, 0);
		disposer(tdbVue);
		assertEquals(0, agenda.getLeft());
		assertEquals(1, meteo.getTop());
		assertEquals(agenda, tdb.layoutView.getItemAt(50, 40));

		// saved, moved, then loaded back (the first widget's line)
		String configuration = tdb.getModel().saveConfiguration();
		tdb.setWidgetLocation(0, 1, 0, 0);
		disposer(tdbVue);
		assertEquals(0, meteo.getTop());
		tdb.getModel().loadConfiguration(configuration);
		assertEquals(1, meteo.getTop());
		assertEquals(0, meteo.getLeft());
	}
}
