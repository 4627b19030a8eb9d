/*
 * Input control that reports whether it uses an input mask.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.champs.Champ;

public interface SaisieMasquable
	extends Champ
{
	public boolean isAvecMasqueDeSaisie();
}
