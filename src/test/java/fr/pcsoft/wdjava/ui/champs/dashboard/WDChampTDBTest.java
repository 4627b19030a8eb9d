package fr.pcsoft.wdjava.ui.champs.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.api.WDAPITdb;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A dashboard of a window through the TDB* functions: a widget added, moved (pushing the one it covers), the layout
 * saved and loaded back; a widget the user adds goes through the add procedure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDChampTDBTest
{
	/** An internal window as the generated code declares one (a widget's content): its button moves its widget. */
	public static class Meteo extends WDFenetreInterne
	{
		GWDBTN_Haut mWD_BTN_Haut;
		int affichages = 0;

		class GWDBTN_Haut extends WDBouton
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Meteo.this.getWDFenetreThis());
				super.setNom("BTN_Haut");
				super.setPositionInitiale(0, 0);
				super.setTailleInitiale(60, 30);
				super.activerEcouteurClic();
				super.terminerInitialisation();
			}

			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				WDAPITdb.tdbDeplaceWidget(1, 1);
			}
		}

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
			mWD_BTN_Haut = new GWDBTN_Haut();
		}

		/** Counts the widget's refresh event (TDBAffiche). */
		@Override
		protected WDObjet executerTraitement(int traitement)
		{
			affichages += traitement == 198 ? 1 : 0;
			return super.executerTraitement(traitement);
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			super.setNom("FI_Meteo");
			super.setTailleInitiale(100, 80);
			mWD_BTN_Haut.initialiserObjet();
			super.ajouter("BTN_Haut", mWD_BTN_Haut);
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

		final Projet projet = new Projet();
		final List<String> ajoutes = new ArrayList<>();
		GWDTDB_Accueil mWD_TDB_Accueil;

		/** A dashboard as the generated code declares one: two columns of 100 x 80 pixels, one widget shown at first. */
		class GWDTDB_Accueil extends WDChampTDB
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("TDB_Accueil");
				super.setPositionInitiale(0, 0);
				super.setTailleInitiale(220, 400);
				super.setParamAffichage(0, 2, 100, 80, 10, 10, true);
				super.setStyleWidget(WDCadreFactory.creerCadre_GEN(1, 0, -1, 16777215, 0.0, 0.0, 1, 1), 16777215, 0, null);
				super.setStyleWidgetModeEdition(WDCadreFactory.creerCadre_GEN(1, 255, -1, 16777215, 0.0, 0.0, 2, 1), 16777215, 0, null);
				super.ajouterWidgetConfigInitial("FI_Meteo", true, 1, 1, 1, 1, "Meteo");
				super.terminerInitialisation();
			}

			@Override
			public void trtAjoutWidget()
			{
				setCallbackPCodeAjoutWidget("fWD_trtAjoutWidget");
			}

			/** The widget the user adds. */
			public WDObjet fWD_trtAjoutWidget(WDObjet widget)
			{
				ajoutes.add(widget.getProp(EWDPropriete.PROP_NOM).getString());
				return new WDVoid("fWD_trtAjoutWidget");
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
			mWD_TDB_Accueil = new GWDTDB_Accueil();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Accueil");
			mWD_TDB_Accueil.initialiserObjet();
			super.ajouter("TDB_Accueil", mWD_TDB_Accueil);
			super.terminerInitialisation();
		}
	}

	private static void disposer(View vue)
	{
		vue.measure(View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		vue.layout(0, 0, 220, 400);
	}

	@Test
	public void leTableauDeBordAjouteDeplaceEtSauveSesWidgets()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		WDChampTDB tdb = fenetre.mWD_TDB_Accueil;
		View tdbVue = tdb.getCompPrincipal();
		disposer(tdbVue);
		assertEquals(1, tdb.layoutView.content.getChildCount());

		// a second widget of the same internal window, shown: it takes the first free place (beside the first)
		assertEquals(2, WDAPITdb.tdbAjouteWidget(tdb, new WDChaine("FI_Meteo"), "Agenda").getInt());
		tdb.get(2).setProp(EWDPropriete.PROP_VISIBLE, new WDBooleen(true));
		disposer(tdbVue);
		assertEquals(2, WDAPITdb.tdbOccurrence(tdb, 1).getInt());
		DashboardItem meteo = tdb.getModel().getWidget(0), agenda = tdb.getModel().getWidget(1);
		assertEquals(2, tdb.layoutView.content.getChildCount());
		assertEquals(0, meteo.getLeft());
		assertEquals(1, agenda.getLeft());
		assertEquals(0, agenda.getTop());
		assertTrue(tdb.layoutView.findCellView(agenda).getTag() instanceof Meteo);

		// moving the second widget onto the first one pushes the first one down
		WDAPITdb.tdbDeplaceWidget(tdb, 2, 1, 1);
		disposer(tdbVue);
		assertEquals(0, agenda.getLeft());
		assertEquals(1, meteo.getTop());
		assertEquals(agenda, tdb.layoutView.getItemAt(50, 40));

		// saved, moved, then loaded back (the first widget's line)
		String configuration = WDAPITdb.tdbSauveConfiguration(tdb).getString();
		WDAPITdb.tdbDeplaceWidget(tdb, 1, 2, 1);
		disposer(tdbVue);
		assertEquals(0, meteo.getTop());
		assertTrue(WDAPITdb.tdbChargeConfiguration(tdb, configuration).getBoolean());
		assertEquals(1, meteo.getTop());
		assertEquals(0, meteo.getLeft());
	}

	@Test
	public void leCodeDUnWidgetDeplaceSonWidget()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		WDChampTDB tdb = fenetre.mWD_TDB_Accueil;
		View tdbVue = tdb.getCompPrincipal();
		disposer(tdbVue);
		WDAPITdb.tdbAjouteWidget(tdb, new WDChaine("FI_Meteo"), "Agenda");
		tdb.get(2).setProp(EWDPropriete.PROP_VISIBLE, new WDBooleen(true));
		disposer(tdbVue);
		DashboardItem meteo = tdb.getModel().getWidget(0), agenda = tdb.getModel().getWidget(1);
		// the second widget's button moves its own widget to the first place, pushing the first one down
		((Meteo) tdb.layoutView.findCellView(agenda).getTag()).mWD_BTN_Haut.getCompPrincipal().performClick();
		disposer(tdbVue);
		assertEquals(0, agenda.getLeft());
		assertEquals(0, agenda.getTop());
		assertEquals(1, meteo.getTop());
	}

	@Test
	public void unWidgetAjouteParLUtilisateurPasseParLaProcedureDAjout()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		WDChampTDB tdb = fenetre.mWD_TDB_Accueil;
		disposer(tdb.getCompPrincipal());
		WDAPITdb.tdbAjouteWidget(tdb, new WDChaine("FI_Meteo"), "Agenda");
		// in edit mode, a long press on a free place offers the hidden widget; the user picks it
		WDAPITdb.tdbMode(tdb, 1);
		View contenu = tdb.layoutView.content;
		contenu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 40, 0));
		contenu.performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		// the widget shows there and the add procedure received it
		assertEquals(1, tdb.getModel().getWidget(1).getLeft());
		assertEquals("[Agenda]", fenetre.ajoutes.toString());
	}

	@Test
	public void unWidgetCacheRedimensionneNePousseQueCeQuiEstASaPlace()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		WDChampTDB tdb = fenetre.mWD_TDB_Accueil;
		View tdbVue = tdb.getCompPrincipal();
		disposer(tdbVue);
		// the shown widget in the second column of the first row, a hidden one in the first column of the second row
		WDAPITdb.tdbDeplaceWidget(tdb, 1, 2, 1);
		WDAPITdb.tdbAjouteWidget(tdb, new WDChaine("FI_Meteo"), "Agenda");
		WDAPITdb.tdbDeplaceWidget(tdb, 2, 1, 2);
		WDAPITdb.tdbChangeTailleWidget(tdb, 2, 1, 1);
		disposer(tdbVue);
		assertEquals(0, tdb.getModel().getWidget(0).getTop());
	}

	@Test
	public void afficherUnWidgetPuisUnAutreRafraichitLeSecond()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		WDChampTDB tdb = fenetre.mWD_TDB_Accueil;
		disposer(tdb.getCompPrincipal());
		WDAPITdb.tdbAjouteWidget(tdb, new WDChaine("FI_Meteo"), "Agenda");
		tdb.get(2).setProp(EWDPropriete.PROP_VISIBLE, new WDBooleen(true));
		WDAPITdb.tdbAffiche(tdb, new WDEntier4(1));
		shadowOf(Looper.getMainLooper()).idle();
		WDAPITdb.tdbAffiche(tdb, new WDEntier4(2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((Meteo) tdb.layoutView.findCellView(tdb.getModel().getWidget(1)).getTag()).affichages);
	}
}
