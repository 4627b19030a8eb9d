/*
 * Holds two Robolectric tests of the HTML control. The first opens the project's tutorial window
 * and reads the page its HTML control last received through loadDataWithBaseURL. It checks the
 * image path rewritten to the folder in the global sFichTuto, the heading, and that JavaScript is
 * off. The second declares its own window whose HTML control holds a single link and has the web
 * view's client handle that link as a tap. It then checks that the event's procedure received the
 * link and that, since the procedure returned False, no activity was started.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import ca.lanrafen.voici.quebec.wdgen.GWDFFEN_Tutoriel;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.onglet.WDOnglet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The HTML control: FEN_Tutoriel's panes show the pages its code extracts and loads; a link the user taps runs the
 * control's link event, whose procedure receives the link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDChampHTMLTest
{
	@Test
	public void lesVoletsDuTutorielMontrentLesPagesExtraites()
	{
		GWDFFEN_Tutoriel tutoriel = FenetreEssai.projet().mWD_FEN_Tutoriel;
		FenetreEssai.ouvrir(tutoriel);
		WDOnglet onglet = tutoriel.mWD_ONG_Tuto;
		// The control sits inside the tab, so it is fetched from the tab by its name.
		WDChampHTML html = (WDChampHTML) onglet.getFils("HTM_SansNom1");
		WebView vue = (WebView) html.getCompPrincipal();
		// The shadow records the last loadDataWithBaseURL call; its data field is the page text.
		ShadowWebView.LoadDataWithBaseURL chargee = shadowOf(vue).getLastLoadDataWithBaseURL();
		// "file//" in the page became the folder the window's global declaration prepared
		String dossier = tutoriel.chercherVariableGlobale("sFichTuto").getString();
		// The page is passed as the failure message, so a mismatch shows what was actually loaded.
		assertTrue(chargee.data, chargee.data.contains("<img src=\"file://" + dossier + "vqimagehtm.png\""));
		assertTrue(chargee.data.contains("<h3>Voici Québec</h3>"));
		assertFalse(vue.getSettings().getJavaScriptEnabled());
		WDAPIFenetre.ferme(tutoriel);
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
		 * Gets one entry per run of the link procedure: the link as text.
		 */
		final List<String> clics = new ArrayList<>();
		GWDHTM_Information mWD_HTM_Information;

		class GWDHTM_Information extends WDChampHTML
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("HTM_Information");
				super.setPositionInitiale(3, 46);
				super.setTailleInitiale(291, 296);
				// The initial value is the page itself: a body with one link, the one the second
				// test hands to the client.
				super.setValeurInitiale("<html><body><a href=\"https://www.quebec.ca\">Québec</a></body></html>");
				super.setParamSecurite(true, false);
				super.terminerInitialisation();
			}

			@Override
			public void trtClicLienHTML()
			{
				// Gives the event's procedure by the name of the method below.
				setCallbackPCodeClicLienHTML("fWD_trtClicLienHTML");
			}

			/** The link tapped; returns False: the link is not followed. */
			public WDObjet fWD_trtClicLienHTML(WDObjet lien)
			{
				// Records the link's text so the test can compare it after the client call.
				clics.add(lien.getString());
				return new WDBooleen(false);
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_HTM_Information = new GWDHTM_Information();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Informations");
			mWD_HTM_Information.initialiserObjet();
			super.ajouter("HTM_Information", mWD_HTM_Information);
			super.terminerInitialisation();
		}
	}

	@Test
	public void unLienTapeParLUtilisateurLanceLaProcedureDeSonEvenement()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		// The web view is the control's main view. Its client is reached through the shadow below.
		WebView vue = (WebView) fenetre.mWD_HTM_Information.getCompPrincipal();
		// the web view hands the user's tap on the link to its client; the event's procedure receives the link
		assertTrue(shadowOf(vue).getWebViewClient().shouldOverrideUrlLoading(vue, new Lien("https://www.quebec.ca")));
		// The True above means the client took the request instead of letting the web view load
		// it, and the procedure ran once with the link.
		assertEquals("[https://www.quebec.ca]", fenetre.clics.toString());
		// it returned False: the link is not followed
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** A link followed after the user's tap, as the web view reports it. */
	static class Lien implements WebResourceRequest
	{
		/**
		 * Parsed once from the text given; getUrl returns this same Uri.
		 */
		private final Uri url;

		Lien(String url)
		{
			this.url = Uri.parse(url);
		}

		@Override
		public Uri getUrl()
		{
			return url;
		}

		@Override
		public boolean isForMainFrame()
		{
			// Answers as a tap on a page link does: a main-frame request made with a user gesture,
			// not a redirect.
			return true;
		}

		@Override
		public boolean isRedirect()
		{
			return false;
		}

		@Override
		public boolean hasGesture()
		{
			return true;
		}

		@Override
		public String getMethod()
		{
			// A plain GET with no request headers.
			return "GET";
		}

		@Override
		public Map<String, String> getRequestHeaders()
		{
			return Collections.emptyMap();
		}
	}
}
