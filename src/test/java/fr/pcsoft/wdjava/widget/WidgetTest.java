/*
 * Drives a home-screen widget through Robolectric's widget manager shadow. ajouter stores the
 * window in the static fenetre field, which both Fournisseur and ServiceMeteo return. It then
 * creates the widget and checks that the provider started the service with the update intent.
 * Finally it runs the service with that intent, which draws the window into the widget's views. A
 * touch is followed the same way, from broadcast to provider to service. The error test stores an
 * error in WidgetHelper before the service runs; tearDown clears it because it is static.
 */
package fr.pcsoft.wdjava.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.widget.ui.WDBoutonWidget;
import fr.pcsoft.wdjava.widget.ui.WDChampImageWidget;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;
import fr.pcsoft.wdjava.widget.ui.WDLibelleWidget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widget as the system drives it: the widget manager's update goes through the provider to the widget's
 * service, which opens the widget window (its controls draw into the widget's remote views, its init code runs); a
 * touch on a control goes the same way and runs the control's click code; an error of the project's start is shown in
 * place of the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WidgetTest
{
	/**
	 * The project that the provider names: it has no first window, and its application name comes
	 * from the app's string resource.
	 */
	public static class Projet extends WDProjet
	{
		@Override
		public String getNomProjet()
		{
			return "VoiciQuebec";
		}

		@Override
		public String getNomPremiereFenetre()
		{
			return "";
		}

		@Override
		public int getIdNomApplication()
		{
			return ca.lanrafen.voici.quebec.R.string.app_name;
		}
	}

	/** The widget window that the provider and the service show. */
	static WDFenetreWidget fenetre;

	/** A widget window as the generated code writes it: a label, and an image whose touch changes the label. */
	public static class FenetreMeteo extends WDFenetreWidget
	{

		class Maree extends WDLibelleWidget
		{
			@Override
			public int getViewId()
			{
				// The id of the view in the widget layout that this label draws into.
				return android.R.id.text1;
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(FenetreMeteo.this);
				super.setNom("LIB_Maree");
				super.setLibelle("Marée basse");
				// The tests read this value back as opaque red 0xFFFF0000, so the low byte is red:
				// 0x00FF00 becomes 0xFF00FF00, and 0xFF0000 becomes 0xFF0000FF.
				super.setCouleur(0x0000FF);
				super.terminerInitialisation();
			}

			@Override
			public void init()
			{
				// The caption set during initialisation gets " à 14 h" appended, giving the
				// asserted "Marée basse à 14 h".
				setLibelle(getLibelle().getString() + " à 14 h");
			}
		}

		class Logo extends WDChampImageWidget
		{
			@Override
			public int getViewId()
			{
				return android.R.id.icon;
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(FenetreMeteo.this);
				super.setNom("IMG_Logo");
				super.setParamImage(2097162, 0, true, 100);
				super.setValeurInitiale("attraits.png");
				// Makes the image touchable, so a touch reaches clicSurBoutonGauche below.
				super.setZoneClicage(true);
				activerEcouteurClic();
				super.terminerInitialisation();
			}

			@Override
			public void clicSurBoutonGauche()
			{
				// The image's click code changes the other control; the touch test checks the new
				// caption and the green colour.
				maree.setLibelle("Marée haute à 20 h");
				maree.setCouleur(0x00FF00);
			}
		}

		Maree maree;
		Logo logo;

		@Override
		protected void creerChamps()
		{
			maree = new Maree();
			logo = new Logo();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("WID_Meteo");
			maree.initialiserObjet();
			super.ajouter("LIB_Maree", maree);
			logo.initialiserObjet();
			super.ajouter("IMG_Logo", logo);
			super.terminerInitialisation();
		}

		@Override
		public WDProjet getProjet()
		{
			return null;
		}

		@Override
		public Class getClasseWidgetProvider()
		{
			// Touch broadcasts are addressed to this class, as the touch test checks.
			return Fournisseur.class;
		}

		@Override
		protected int getWidgetLayoutId()
		{
			return android.R.layout.activity_list_item;
		}

		@Override
		protected int getFenetreLayoutId()
		{
			// This view is hidden when an error is shown.
			return android.R.id.icon;
		}

		@Override
		protected int getJaugeId()
		{
			return android.R.id.progress;
		}

		@Override
		protected int getLibErreurId()
		{
			// The error text reuses text1, the same view as the label, which is made visible in
			// its place.
			return android.R.id.text1;
		}
	}

	/** A widget window with a button, in a two-line layout. */
	public static class FenetreBouton extends FenetreMeteo
	{
		class Actualiser extends WDBoutonWidget
		{
			@Override
			public int getViewId()
			{
				return android.R.id.text2;
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(FenetreBouton.this);
				super.setNom("BTN_Actualiser");
				super.setLibelle("Actualiser");
				super.setCouleur(0xFF0000);
				super.terminerInitialisation();
			}
		}

		Actualiser actualiser;

		@Override
		protected void creerChamps()
		{
			// Overrides the parent's creerChamps without calling it, so only the button is
			// created, and initialiserObjet below adds only the button.
			actualiser = new Actualiser();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("WID_Bouton");
			actualiser.initialiserObjet();
			super.ajouter("BTN_Actualiser", actualiser);
			super.terminerInitialisation();
		}

		@Override
		protected int getWidgetLayoutId()
		{
			// This layout has both text1 and text2; the button draws into text2.
			return android.R.layout.two_line_list_item;
		}
	}

	public static class Fournisseur extends WDWidgetProvider
	{
		@Override
		public Class<? extends WDProjet> getClasseProjet()
		{
			return Projet.class;
		}

		@Override
		protected WDFenetreWidget getFenetre()
		{
			// Both the provider and the service return the same static window that ajouter or the
			// error test set.
			return fenetre;
		}

		@Override
		protected Class getClasseServiceWidget()
		{
			return ServiceMeteo.class;
		}
	}

	public static class ServiceMeteo extends WDServiceWidget
	{
		@Override
		protected WDFenetreWidget getFenetre()
		{
			return fenetre;
		}
	}

	@After
	public void tearDown()
	{
		// The last error is static, so it is cleared so that the error test's value does not reach
		// the other tests.
		WidgetHelper.setLastError(null);
	}

	private static Intent last(java.util.List<Intent> intents)
	{
		// Returns the most recent intent in the list.
		return intents.get(intents.size() - 1);
	}

	/** The widget manager adds the widget: its update goes through the provider to the service, which runs it. */
	private static int ajouter(WDFenetreWidget widget, int layout)
	{
		fenetre = widget;
		Application app = RuntimeEnvironment.getApplication();
		// Creating the widget makes the provider start the service with the update intent, which
		// the next lines check.
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Fournisseur.class, layout);
		Intent miseAJour = last(shadowOf(app).getAllStartedServices());
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, miseAJour.getAction());
		assertEquals(ServiceMeteo.class.getName(), miseAJour.getComponent().getClassName());
		// The service is run with the recorded intent: 0 is the flags and 1 the start id.
		Robolectric.buildService(ServiceMeteo.class, miseAJour).create().startCommand(0, 1);
		return id;
	}

	@Test
	public void theWindowOpensInTheWidgetAndATouchRunsTheControlsClickCode()
	{
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(app));
		int id = ajouter(new FenetreMeteo(), android.R.layout.activity_list_item);

		View widget = shadow.getViewFor(id);
		TextView maree = widget.findViewById(android.R.id.text1);
		assertEquals("Marée basse à 14 h", maree.getText().toString());
		// The 0x0000FF set in initialiserObjet shows as red.
		assertEquals(0xFFFF0000, maree.getCurrentTextColor());
		ImageView logo = widget.findViewById(android.R.id.icon);
		assertTrue(logo.getDrawable() instanceof BitmapDrawable);
		assertTrue(((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() > 0);

		// a touch on the image: the provider hears it and hands it on to the service, which runs the image's click code
		logo.performClick();
		Intent touche = last(shadowOf(app).getBroadcastIntents());
		assertEquals(Fournisseur.class.getName(), touche.getComponent().getClassName());
		// The recorded broadcast is delivered to this widget's provider by hand; the provider then
		// starts the service with the touch.
		shadow.getAppWidgetProviderFor(id).onReceive(app, touche);
		Intent service = last(shadowOf(app).getAllStartedServices());
		assertEquals(ServiceMeteo.class.getName(), service.getComponent().getClassName());
		// The service has to run with this second intent for the click code to reach the widget's
		// views.
		Robolectric.buildService(ServiceMeteo.class, service).create().startCommand(0, 2);
		// The view is looked up again after the service runs, and the updated caption and colour
		// are read from it.
		maree = shadow.getViewFor(id).findViewById(android.R.id.text1);
		assertEquals("Marée haute à 20 h", maree.getText().toString());
		assertEquals(0xFF00FF00, maree.getCurrentTextColor());
	}

	@Test
	public void aButtonShowsItsCaptionInItsColour()
	{
		int id = ajouter(new FenetreBouton(), android.R.layout.two_line_list_item);
		TextView bouton = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id).findViewById(android.R.id.text2);
		assertEquals("Actualiser", bouton.getText().toString());
		// 0xFF0000 shows as opaque blue.
		assertEquals(0xFF0000FF, bouton.getCurrentTextColor());
	}

	@Test
	public void anErrorOfTheProjectIsShownInPlaceOfTheWindow()
	{
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(app));
		fenetre = new FenetreMeteo();
		// Created without ajouter, so the error is in place before the service first runs.
		int id = shadow.createWidget(Fournisseur.class, android.R.layout.activity_list_item);
		WidgetHelper.setLastError(new WDException("Base de données introuvable"));

		Intent miseAJour = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// A bare update intent handed straight to the service, which shows the stored error
		// instead of the window.
		Robolectric.buildService(ServiceMeteo.class, miseAJour).create().startCommand(0, 1);

		View widget = shadow.getViewFor(id);
		// The window's view is hidden, and the error label is shown in its place.
		assertEquals(View.GONE, widget.findViewById(android.R.id.icon).getVisibility());
		View erreur = widget.findViewById(android.R.id.text1);
		assertEquals(View.VISIBLE, erreur.getVisibility());
		erreur.performClick();
		Intent touche = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Fournisseur.class.getName(), touche.getComponent().getClassName());
		// Touching the error sends the provider a report, under EXTRA_VALUE_KEY, that contains the
		// error's message.
		String rapport = touche.getExtras().getString(WidgetHelper.EXTRA_VALUE_KEY);
		assertNotNull(rapport);
		assertTrue(rapport, rapport.contains("Base de données introuvable"));
	}
}
