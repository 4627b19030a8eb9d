package fr.pcsoft.wdjava.ui.champs.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.webkit.WebView;

import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDChampHTMLTest
{
	static class Fenetre extends WDFenetre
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
	}

	@Test
	public void htmlControlShowsThePageItsValueHolds()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);

		WDChampHTML html = new WDChampHTML();
		html.setFenetre(new Fenetre());
		html.setNom("HTM_Information");
		html.setPositionInitiale(3, 46);
		html.setTailleInitiale(291, 296);
		String page = "<html><body><p class=MsoNormal><b>Village-relais Baie-Saint-Paul</b></p></body></html>";
		html.setValeurInitiale(page);
		html.setParamSecurite(true, false);
		html.setParamZoom(true);
		html.terminerInitialisation();
		ChampAbsoluteLayout racine = new ChampAbsoluteLayout(activite);
		racine.addView(html.getCompConteneur());
		activite.setContentView(racine);
		ShadowLooper.idleMainLooper();

		WebView vue = (WebView) html.getCompPrincipal();
		ShadowWebView.LoadDataWithBaseURL chargee = shadowOf(vue).getLastLoadDataWithBaseURL();
		assertEquals(page, chargee.data);
		assertEquals(page, html.getValeurInitiale().getString());
		assertFalse(vue.getSettings().getJavaScriptEnabled());
		assertEquals(291, html.getCompConteneur().getWidth());
		assertEquals(291, ((android.widget.AbsoluteLayout.LayoutParams) vue.getLayoutParams()).width);
	}
}
