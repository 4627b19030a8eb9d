package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Loads a window that opens without an activity (the home-screen widget), step by step.
 */
public class ChargeurFenetre
{
	private final ChampContainer fenetre;

	ChargeurFenetre(ChampContainer fenetre)
	{
		this.fenetre = fenetre;
	}

	/** The window's global declaration (generated code); such a window has no opening parameters. */
	public void chargerDonnees() throws WDException
	{
		fenetre.declarerGlobale(null);
	}

	/** The styles come with each control's initialisation (generated code): nothing to load apart. */
	public void chargerStyles() throws WDException
	{
	}

	/** The controls, created and initialised as the generated code sets them up. */
	public void chargerChamps() throws WDException
	{
		fenetre.creerChamps();
		fenetre.initialiserObjet();
	}
}
