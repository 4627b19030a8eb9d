package fr.pcsoft.wdjava.ui.champs.container;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * A control that holds other controls and wants to know when one of them loses the focus
 * (a looper validates the row being edited).
 */
public interface FieldContainer
{
	void notifFinFocus(ChampBase champ);
}
