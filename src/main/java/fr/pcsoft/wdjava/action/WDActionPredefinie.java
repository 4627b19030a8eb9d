package fr.pcsoft.wdjava.action;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Predefined actions by number (ExécuteActionPrédéfinie). The repository names no action number nor what it does,
 * so none is known here: asking for one raises the WL error that it is not available.
 */
public final class WDActionPredefinie
{
	private WDActionPredefinie()
	{
	}

	public static void executeActionPredefinie(int action, WDObjet[] parametres)
	{
		WDErreurManager.raiseError("L'action prédéfinie " + action + " n'est pas disponible.");
	}
}
