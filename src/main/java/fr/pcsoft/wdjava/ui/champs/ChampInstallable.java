package fr.pcsoft.wdjava.ui.champs;

/**
 * A control as its container installs it: the container puts its views in place and tells it when the window
 * is created.
 */
public interface ChampInstallable
{
	void onCreateWindow();
}
