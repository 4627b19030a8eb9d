package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.champs.IChampBase;

/**
 * Adds one query on top of IChampBase for implementing fields.
 */
public interface SaisieMasquable
	extends IChampBase
{
	public boolean isAvecMasqueDeSaisie();
}
