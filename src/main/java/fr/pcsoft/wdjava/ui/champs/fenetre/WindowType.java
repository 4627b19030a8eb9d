package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * The kinds of window opened through ChampContainer.ouvre(OptionsOuverture).
 */
public enum WindowType implements OptionsOuverture
{
	/** the home-screen widget: its controls draw into the widget's views */
	WIDGET
}
