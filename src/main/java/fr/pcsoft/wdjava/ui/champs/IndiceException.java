package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * A row number that the control does not have.
 */
public class IndiceException extends WDException
{
	public IndiceException(int indice)
	{
		super("Indice invalide : " + indice);
	}
}
