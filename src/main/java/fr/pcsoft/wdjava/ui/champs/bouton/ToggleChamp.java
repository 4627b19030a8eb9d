/*
 * Selection field that only stores a checked flag, starting unchecked: setChecked records it and
 * isChecked returns it, with no other effect in this class.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import fr.pcsoft.wdjava.ui.champs.ChampSelectionBase;

/**
 * Mémorise l'état coché d'un bouton à 2 états.
 */
public class ToggleChamp extends ChampSelectionBase {

	private boolean	toggled;

	public ToggleChamp() {
		super();
		toggled = false;
	}

	@Override
	public void setChecked(boolean pChecked) {
		toggled = pChecked;
	}

	@Override
	public boolean isChecked() {
		return toggled;
	}
}
