package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.ObjetFils;

/**
 * Thrown by ReprendreSaisie to leave the running code: the runtime catches it and gives the focus back to the control
 * it carries.
 */
public class ObjetNonTrouveException extends RuntimeException
{
	private WDObjet objet;

	public ObjetNonTrouveException(WDObjet objet)
	{
		super();
		this.objet = objet;
	}

	public WDObjet getObjet()
	{
		return objet;
	}

	/** Gives the focus back to the control. */
	public void report()
	{
		if (objet instanceof ObjetFils)
		{
			((ObjetFils) objet).prendreFocus();
		}
	}

	public void reset()
	{
		objet = null;
	}
}
