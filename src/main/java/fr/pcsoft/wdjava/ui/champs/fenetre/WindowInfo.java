package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.core.WDObjet;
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

	/** Opens the window with its parameters. */
	void ouvre(WindowOpenMode mode, WDObjet... parametres);

	/**
	 * Closes the window.
	 * @return false when its closing event refused it
	 */
	boolean ferme(boolean accepterDesactivation, boolean sansEvenement, WDException erreur) throws CloseException;

	/** The window's title. */
	String getTitreFenetre();
}
