package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.ui.ObjetFils;

/** The code goes on while the object it runs for (a control, its window) was released. */
public class ReleasedObjectException extends RuntimeException
{
	private final transient ObjetFils objet;

	public ReleasedObjectException(ObjetFils objet)
	{
		super(objet != null ? objet.getName() : null);
		this.objet = objet;
	}

	public ObjetFils getObjet()
	{
		return objet;
	}
}
