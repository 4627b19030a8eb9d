package fr.pcsoft.wdjava.ui.scroll;

/**
 * Told when a scrolling view scrolls.
 */
public interface ScrollListener
{
	/**
	 * @param depuisUtilisateur true when the user scrolled, false when the code did
	 */
	void onScrollChanged(ObservableScrollView vue, int x, int y, boolean depuisUtilisateur);
}
