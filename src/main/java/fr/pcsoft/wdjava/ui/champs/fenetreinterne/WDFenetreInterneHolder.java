package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * An internal window loaded in a control: its procedures can be called by the control's name.
 */
public interface WDFenetreInterneHolder {

	/** @return true once its global declaration ran */
	boolean isLoaded();

	/** The listener is told when the internal window is initialised, loaded and released. */
	void addListener(FenetreInterneListener listener);

	void removeListener(FenetreInterneListener listener);

	boolean isReleased();

	/** Refreshes what the internal window shows (on the main thread). */
	void updateUI_WL();
}
