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
import android.widget.RemoteViews;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.champs.fenetre.ChampContainer;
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
 * The home-screen widget: its window's controls draw into the widget's remote views, which the widget manager
 * shows; a touch goes through the provider to the widget's service; an error of the project's start is shown in
 * place of the window. The window's opening code and the touched control's code run in a call context, which the
 * hidden context lookup stops: the window's content is loaded here as its opening does, without that code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WidgetTest
{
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

	/** A widget window as the generated code writes it: a label and a touchable image. */
	public static class FenetreMeteo extends WDFenetreWidget
	{
		static FenetreMeteo instance = new FenetreMeteo();

		class Maree extends WDLibelleWidget
		{
			@Override
			public int getViewId()
			{
				return android.R.id.text1;
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(FenetreMeteo.this);
				super.setNom("LIB_Maree");
				super.setLibelle("Marée basse à 14 h");
				super.setCouleur(0x0000FF);
				super.terminerInitialisation();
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
				super.setZoneClicage(true);
				activerEcouteurClic();
				super.terminerInitialisation();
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
			return android.R.id.text1;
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
			return FenetreMeteo.instance;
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
			return FenetreMeteo.instance;
		}
	}

	@After
	public void tearDown()
	{
		FenetreMeteo.instance = new FenetreMeteo();
		WidgetHelper.setLastError(null);
	}

	private static <T> T champ(Object objet, Class<?> classe, String nom) throws Exception
	{
		java.lang.reflect.Field f = classe.getDeclaredField(nom);
		f.setAccessible(true);
		return (T) f.get(objet);
	}

	private static Intent last(java.util.List<Intent> intents)
	{
		return intents.get(intents.size() - 1);
	}

	@Test
	public void theWindowDrawsIntoTheWidgetWhichATouchForwardsToTheService() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		ShadowAppWidgetManager shadow = shadowOf(manager);
		int id = shadow.createWidget(Fournisseur.class, android.R.layout.activity_list_item);
		// the system's update is handed on to the widget's service, which opens the window
		Intent miseAJour = last(shadowOf(app).getAllStartedServices());
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, miseAJour.getAction());
		assertEquals(ServiceMeteo.class.getName(), miseAJour.getComponent().getClassName());

		// the opening's first step and its loading of the content (WDFenetreWidget.ouvre)
		FenetreMeteo fenetre = FenetreMeteo.instance;
		java.lang.reflect.Field vues = WDFenetreWidget.class.getDeclaredField("remoteViews");
		vues.setAccessible(true);
		vues.set(fenetre, new RemoteViews(app.getPackageName(), android.R.layout.activity_list_item));
		Object chargeur = champ(fenetre, ChampContainer.class, "chargeur");
		chargeur.getClass().getMethod("chargerChamps").invoke(chargeur);
		WidgetHelper.updateWidgets(fenetre, false);

		View widget = shadow.getViewFor(id);
		TextView maree = widget.findViewById(android.R.id.text1);
		assertEquals("Marée basse à 14 h", maree.getText().toString());
		assertEquals(0xFFFF0000, maree.getCurrentTextColor());
		ImageView logo = widget.findViewById(android.R.id.icon);
		assertTrue(logo.getDrawable() instanceof BitmapDrawable);
		assertTrue(((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() > 0);

		// a touch on the image: the provider hears it and hands it on to the widget's service
		logo.performClick();
		Intent touche = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Fournisseur.class.getName(), touche.getComponent().getClassName());
		shadow.getAppWidgetProviderFor(id).onReceive(app, touche);
		Intent service = last(shadowOf(app).getAllStartedServices());
		assertEquals(ServiceMeteo.class.getName(), service.getComponent().getClassName());
		assertEquals(touche.getAction(), service.getAction());
		assertEquals("IMG_Logo", service.getStringExtra(WidgetHelper.EXTRA_NAME_KEY));
	}

	@Test
	public void anErrorOfTheProjectIsShownInPlaceOfTheWindow()
	{
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(app));
		int id = shadow.createWidget(Fournisseur.class, android.R.layout.activity_list_item);
		WidgetHelper.setLastError(new WDException("Base de données introuvable"));

		Intent miseAJour = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		Robolectric.buildService(ServiceMeteo.class, miseAJour).create().startCommand(0, 1);

		View widget = shadow.getViewFor(id);
		assertEquals(View.GONE, widget.findViewById(android.R.id.icon).getVisibility());
		View erreur = widget.findViewById(android.R.id.text1);
		assertEquals(View.VISIBLE, erreur.getVisibility());
		erreur.performClick();
		Intent touche = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Fournisseur.class.getName(), touche.getComponent().getClassName());
		String rapport = touche.getExtras().getString(WidgetHelper.EXTRA_VALUE_KEY);
		assertNotNull(rapport);
		assertTrue(rapport, rapport.contains("Base de données introuvable"));
	}
}
