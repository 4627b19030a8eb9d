package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.ui.ObjetFils;

/**
 * Thrown to stop code whose object (a control, its window) was released while the code waited.
 */
public class ReleasedObjectException extends RuntimeException
{
	private final ObjetFils objet;

	public ReleasedObjectException(ObjetFils objet)
	{
		super();
		this.objet = objet;
	}

	/** The released object. */
	public ObjetFils getObjet()
	{
		return objet;
	}
}
