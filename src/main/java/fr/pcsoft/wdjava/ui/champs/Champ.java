package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A control, as the code that looks up its pane or container receives it.
 */
public interface Champ
{
	String getName();

	/** The name of the control's type, as the messages show it. */
	String getNomType();

	/** Runs the control's event of that number (a click...). */
	WDObjet appelPCode(int traitement);
}
