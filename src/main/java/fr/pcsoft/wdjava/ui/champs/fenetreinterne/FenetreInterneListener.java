package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * Told of the life of an internal window: initialised, loaded in its control, released.
 */
public interface FenetreInterneListener {

	void onFinInit(WDFenetreInterneHolder fenetreInterne);

	void onLoad(WDFenetreInterneHolder fenetreInterne);

	void onRelease(WDFenetreInterneHolder fenetreInterne);
}
