package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.database.hf.HFDatabase;

/**
 * A value that can be bound to an HF file's record: copied from its items or into them, member by item name.
 */
public interface IWDBindable
{
	void binderFichier(HFDatabase fichier, boolean depuisFichier);
}
