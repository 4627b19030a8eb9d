/*
 * Posted to check, after a delay, whether the search bar is still showing its search view. If it
 * is, it clears the pending-show flag, gives the view focus and tells the listener that the view
 * is shown.
 */
package fr.pcsoft.wdjava.ui.searchbar;

import android.view.View;

class ShowSearchViewRunnable implements Runnable {
	final SearchBar		searchBar;

	ShowSearchViewRunnable(SearchBar bar) {
		searchBar=bar;
	}

	@Override
	public void run() {
		// Si on est toujours encore en mode recherche
		if(searchBar.isSearchMode() && null != searchBar.searchView && searchBar.searchView.getVisibility()==View.VISIBLE) {
			searchBar.showPending=false;
			// Focus is requested only when the view lacks it, which avoids a redundant focus
			// change.
			if(!searchBar.searchView.hasFocus()) {
				searchBar.searchView.requestFocus();
			}
			if(null != searchBar.listener) {
				searchBar.listener.onSearchViewShown();
			}
		}
	}
}
