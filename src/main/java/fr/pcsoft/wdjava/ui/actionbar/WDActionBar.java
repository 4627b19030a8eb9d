package fr.pcsoft.wdjava.ui.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.ui.activite.ActivityLifecycleListener;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.searchbar.SearchBar;
import fr.pcsoft.wdjava.ui.searchbar.SearchListener;
import fr.pcsoft.wdjava.ui.searchbar.WDSearchHistory;

/**
 * The action bar of a window (its activity's): its search field, whose submitted searches go to the window's search
 * history and which the back key cancels, its hiding while the content scrolls, its colour and the icons of its navigation options.
 */
public class WDActionBar implements SearchListener, ActivityLifecycleListener
{
	private final WDFenetre fenetre;
	private final Activity activite;
	private SearchBar searchBar = null;
	private int couleurFond = -2;

	public WDActionBar(WDFenetre fenetre, Activity activite)
	{
		this.fenetre = fenetre;
		this.activite = activite;
	}

	private ActionBar getBarre()
	{
		return activite.getActionBar();
	}

	/** Shows (with the given text) or hides the search field. */
	public void setSearchBarVisible(boolean visible, String texte)
	{
		if (visible)
		{
			if (searchBar == null)
			{
				searchBar = new SearchBar(activite, this);
				// the back key cancels the search first
				fenetre.ajouterEcouteurActivite(this);
			}
			searchBar.show(texte);
		}
		else if (searchBar != null)
		{
			searchBar.hide();
		}
	}

	public boolean isSearchBarVisible()
	{
		return searchBar != null && searchBar.isSearchMode();
	}

	/** The bar's background colour (an Android colour), -2 when it keeps the theme's. */
	public int getBackgroundColor()
	{
		return couleurFond;
	}

	public void setBackgroundColor(int couleur)
	{
		couleurFond = couleur;
		if (getBarre() != null)
		{
			getBarre().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(couleur));
		}
	}

	/** An option of the window's navigation bar was chosen: it runs its click code unless the code chose it. */
	void onOptionSelected(WDNavigationBarOption option, boolean silencieux)
	{
		if (!silencieux)
		{
			option.appelPCode(18);
		}
	}

	Drawable getIconDrawable(String image)
	{
		return ImageLoader.getDrawable(image);
	}

	public boolean isShown()
	{
		return getBarre() != null && getBarre().isShowing();
	}

	public void show()
	{
		if (getBarre() != null)
		{
			getBarre().setHideOffset(0);
			getBarre().show();
		}
	}

	public void hide()
	{
		if (getBarre() != null)
		{
			getBarre().hide();
		}
	}

	public int getHideOffset()
	{
		return getBarre() != null ? getBarre().getHideOffset() : 0;
	}

	/** Hides the bar by that many pixels (from 0 to its height). @return true when the offset changed */
	public boolean setHideOffset(int decalage)
	{
		ActionBar barre = getBarre();
		if (barre == null)
		{
			return false;
		}
		int borne = Math.max(0, Math.min(decalage, barre.getHeight()));
		if (borne == barre.getHideOffset())
		{
			return false;
		}
		barre.setHideOffset(borne);
		return true;
	}

	@Override
	public boolean onBackPressed()
	{
		return searchBar != null && searchBar.onBackPressed();
	}

	@Override
	public void onQuerySubmit(String requete)
	{
		WDSearchHistory.saveQuery(fenetre.getName(), requete);
	}

	@Override
	public void onQueryTextChangedFromUser()
	{
	}

	@Override
	public void onSearchCancelled(boolean imageCroixCliquee)
	{
	}

	@Override
	public void onSearchViewShown()
	{
	}
}
