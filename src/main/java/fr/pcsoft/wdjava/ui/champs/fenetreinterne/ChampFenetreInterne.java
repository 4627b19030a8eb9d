package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * An internal window control: it shows a window inside another one.
 */
public interface ChampFenetreInterne {

	/** The window loaded in the control, or null. */
	Object getFenetreInterneChargee();
}
