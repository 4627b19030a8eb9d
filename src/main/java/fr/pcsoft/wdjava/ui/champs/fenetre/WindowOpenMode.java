package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * How a window is opened. On Android a window is an activity, so a modal opening does not block
 * its caller either.
 */
public enum WindowOpenMode implements OptionsOuverture
{
	NON_MODALE,
	MODALE
}
