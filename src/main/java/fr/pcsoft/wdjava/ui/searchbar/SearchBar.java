package fr.pcsoft.wdjava.ui.searchbar;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.widget.SearchView;

import fr.pcsoft.wdjava.ui.utils.EditTextUtils;

/**
 * The search field of a window's action bar: shown in the bar in place of its title, it tells its listener what the
 * user types, submits or cancels (the close button or the back key).
 */
public class SearchBar implements SearchView.OnQueryTextListener, SearchView.OnCloseListener
{
	private final Activity activite;
	SearchView searchView = null;
	SearchListener listener;
	boolean showPending = false;
	private boolean searchMode = false;
	private boolean changementParCode = false;

	public SearchBar(Activity activite, SearchListener listener)
	{
		this.activite = activite;
		this.listener = listener;
	}

	public final boolean isSearchMode()
	{
		return searchMode;
	}

	public final SearchView getSearchView()
	{
		return searchView;
	}

	/** Shows the field in the action bar with the given text, then gives it the focus. */
	public void show(String texte)
	{
		ActionBar barre = activite.getActionBar();
		if (searchView == null)
		{
			searchView = new SearchView(barre != null ? barre.getThemedContext() : activite);
			searchView.setIconifiedByDefault(false);
			searchView.setOnQueryTextListener(this);
			searchView.setOnCloseListener(this);
		}
		changementParCode = true;
		try
		{
			searchView.setQuery(texte != null ? texte : "", false);
		}
		finally
		{
			changementParCode = false;
		}
		if (barre != null)
		{
			barre.setCustomView(searchView);
			barre.setDisplayShowCustomEnabled(true);
			barre.setDisplayShowTitleEnabled(false);
		}
		searchView.setVisibility(View.VISIBLE);
		searchMode = true;
		showPending = true;
		searchView.post(new ShowSearchViewRunnable(this));
	}

	/** Takes the field out of the action bar, which shows its title again. */
	public void hide()
	{
		searchMode = false;
		showPending = false;
		if (searchView != null)
		{
			searchView.clearFocus();
			searchView.setVisibility(View.GONE);
		}
		ActionBar barre = activite.getActionBar();
		if (barre != null)
		{
			barre.setDisplayShowCustomEnabled(false);
			barre.setDisplayShowTitleEnabled(true);
		}
		EditTextUtils.hideKeyboard();
	}

	/** The back key cancels a search. @return true when it did */
	public boolean onBackPressed()
	{
		if (!searchMode)
		{
			return false;
		}
		hide();
		if (listener != null)
		{
			listener.onSearchCancelled(false);
		}
		return true;
	}

	@Override
	public boolean onQueryTextChange(String texte)
	{
		if (!changementParCode && searchMode && listener != null)
		{
			listener.onQueryTextChangedFromUser();
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String requete)
	{
		if (listener != null)
		{
			listener.onQuerySubmit(requete);
		}
		return true;
	}

	@Override
	public boolean onClose()
	{
		hide();
		if (listener != null)
		{
			listener.onSearchCancelled(true);
		}
		return true;
	}
}
