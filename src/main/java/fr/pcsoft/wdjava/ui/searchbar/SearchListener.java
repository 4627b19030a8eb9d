package fr.pcsoft.wdjava.ui.searchbar;

/**
 * interface définissant les Listener de la SearchBar
 */
public interface SearchListener {
	/**
	 * L'utilisateur est en train de taper du texte (une requête)
	 */
	void onQueryTextChangedFromUser();

	/**
	 * Appelé quand l'utilisateur valide la requête
	 * @param query : la requête
	 */
	void onQuerySubmit(String query);

	/**
	 * appelé quand l'utilisateur annule une recherche
	 * @param imageCroixCliquee : vrai si la croix a été cliquée non si la touche back est activée
	 */
	void onSearchCancelled(boolean imageCroixCliquee);

	/**
	 * Appelé quand la vue recherche s'est entièrement affichée
	 */
	void onSearchViewShown();
}
