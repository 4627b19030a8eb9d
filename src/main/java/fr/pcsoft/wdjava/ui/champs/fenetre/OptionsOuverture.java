package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * How a window that is not an activity (the home-screen widget) is opened: its kind (WindowType).
 */
public interface OptionsOuverture
{
}
