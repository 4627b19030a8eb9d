package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * Follows a window's life: created (controls built), opened (code run), shown, activated, changed,
 * closed. Each listener overrides the events it needs.
 */
public interface FenetreListener
{
	default void onWindowCreated(WindowInfo fenetre)
	{
	}

	default void onWindowOpened(WindowInfo fenetre)
	{
	}

	default void onWindowShown(WindowInfo fenetre)
	{
	}

	default void onWindowActivated(WindowInfo fenetre)
	{
	}

	default void onWindowChanged(WindowInfo fenetre)
	{
	}

	default void onWindowClosed(WindowInfo fenetre)
	{
	}
}
