/*
 * Opens an empty window, shows the action bar's search field prefilled with "Québec", submits a
 * search, then presses back twice. The first back only closes the search field and leaves the
 * window open; the second back closes the window.
 */
package fr.pcsoft.wdjava.ui.searchbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.SearchView;

import fr.pcsoft.wdjava.api.WDAPIActionBar;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The action bar's search field shown by ActionBarRechercheVisible; the user submits a search, then leaves it with the back key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class SearchBarTest
{
	@Test
	public void laRechercheDeLaBarreDActionSAfficheEtSeFerme()
	{
		FenetreEssai.Vide fenetre = new FenetreEssai.Vide();
		Activity activite = FenetreEssai.ouvrir(fenetre);
		// The search field is the action bar's custom view, and its query starts with the text
		// that was passed in.
		WDAPIActionBar.actionBarRechercheVisible(true, "Québec");
		SearchView recherche = (SearchView) activite.getActionBar().getCustomView();
		assertEquals("Québec", recherche.getQuery().toString());
		// The visible state and the focus are only checked after the main looper has run its
		// pending tasks.
		ShadowLooper.idleMainLooper();
		assertTrue(fenetre.getActionBar().isSearchBarVisible());
		assertTrue(recherche.hasFocus());

		// The second argument, true, submits the query as well as setting it.
		recherche.setQuery("Gaspé", true);
		activite.onBackPressed();
		// After the first back the search bar is hidden, and its view is GONE.
		assertFalse(fenetre.getActionBar().isSearchBarVisible());
		assertEquals(View.GONE, recherche.getVisibility());
		assertTrue(fenetre.estOuverte());
		// the next back key closes the window
		activite.onBackPressed();
		assertFalse(fenetre.estOuverte());
	}
}
