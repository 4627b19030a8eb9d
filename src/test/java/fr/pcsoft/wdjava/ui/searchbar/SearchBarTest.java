package fr.pcsoft.wdjava.ui.searchbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class SearchBarTest
{
	@Test
	public void searchFieldTellsWhatTheUserTypesSubmitsAndCancels()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> evenements = new ArrayList<>();
		SearchBar barre = new SearchBar(activite, new SearchListener()
		{
			@Override
			public void onQueryTextChangedFromUser()
			{
				evenements.add("saisie");
			}

			@Override
			public void onQuerySubmit(String requete)
			{
				evenements.add("requête " + requete);
			}

			@Override
			public void onSearchCancelled(boolean imageCroixCliquee)
			{
				evenements.add("annulée " + imageCroixCliquee);
			}

			@Override
			public void onSearchViewShown()
			{
				evenements.add("affichée");
			}
		});

		barre.show("Québec");
		assertSame(barre.getSearchView(), activite.getActionBar().getCustomView());
		assertEquals("Québec", barre.getSearchView().getQuery().toString());
		ShadowLooper.idleMainLooper();
		assertTrue(barre.isSearchMode());
		assertTrue(barre.getSearchView().hasFocus());

		EditText saisie = barre.getSearchView().findViewById(activite.getResources().getIdentifier("search_src_text", "id", "android"));
		saisie.setText("Gaspé");
		barre.getSearchView().setQuery("Gaspé", true);
		assertTrue(barre.onBackPressed());
		assertFalse(barre.isSearchMode());
		assertEquals(View.GONE, barre.getSearchView().getVisibility());
		assertFalse(barre.onBackPressed());
		assertEquals(List.of("affichée", "saisie", "requête Gaspé", "annulée false"), evenements);
	}
}
