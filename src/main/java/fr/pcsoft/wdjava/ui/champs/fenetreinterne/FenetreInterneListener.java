package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * Told of the life of an internal window: loaded (its global declaration ran), initialised, released.
 */
public interface FenetreInterneListener
{
	void onLoad(WDFenetreInterneHolder fenetreInterne);

	void onFinInit(WDFenetreInterneHolder fenetreInterne);

	void onRelease(WDFenetreInterneHolder fenetreInterne);
}
