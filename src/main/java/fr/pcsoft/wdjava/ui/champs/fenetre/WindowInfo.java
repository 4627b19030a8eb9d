package fr.pcsoft.wdjava.ui.champs.fenetre;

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
}
