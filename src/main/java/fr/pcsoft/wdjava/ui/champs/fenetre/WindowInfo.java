package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.exception.CloseException;

/**
 * What the controls and the runtime ask of a window, whatever its kind (window, internal window, widget).
 */
public interface WindowInfo
{
	String getNomFenetre();

	boolean estOuverte();

	boolean isFenetreCree();

	String getNomGabarit();

	boolean isMaximisee();

	boolean isThemeDark();

	/**
	 * @return true when the window's coordinates are in logical units (dp) rather than pixels
	 */
	boolean isUniteAffichageLogique();

	String getTitreFenetre();

	WDProjet getProjet();

	boolean isAvecActionBarExt();

	/**
	 * Reports the runtime's error when the window is not open.
	 */
	void checkOuverture();

	void ouvre(WindowOpenMode mode, WDObjet... parametres);

	/**
	 * @param accepterDesactivation close even though the window is not the current one
	 * @param sansEvenement close without running the window's closing code
	 * @param erreur the error that makes the window close, or null
	 * @return true when the window was open and is now closed (false when its closing event refused it)
	 */
	boolean ferme(boolean accepterDesactivation, boolean sansEvenement, WDException erreur) throws CloseException;

	void ajouterEcouteurFenetre(FenetreListener ecouteur);

	void supprimerEcouteurFenetre(FenetreListener ecouteur);

	void setIdThemeActivity(int idTheme);

	/** True when the window is open and shown on the screen. */
	default boolean estOuverteEtAffichee()
	{
		return estOuverte();
	}

	/** What shows the window (its activity), or null. */
	default Object getSupport()
	{
		return null;
	}

	/**
	 * @return true once the window has finished opening
	 */
	default boolean getFinOuverture()
	{
		return estOuverte();
	}

	/** The option of the window's menu of that number (1 for the first), or null; a window without a menu has none. */
	default fr.pcsoft.wdjava.ui.menu.MenuOption chercherOptionMenu(int numero)
	{
		return null;
	}

	/** The option of the window's menu of that name, or null. */
	default fr.pcsoft.wdjava.ui.menu.MenuOption chercherOptionMenu(String nom)
	{
		return null;
	}
}
