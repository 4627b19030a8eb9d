package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.champs.fenetre.ChampContainer;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowOpenMode;

/**
 * Opening and closing windows.
 */
public class WDAPIFenetre
{
	/**
	 * Opens a child window of the current window.
	 */
	public static void ouvreFille(WDObjet fenetre)
	{
		ouvreFille(fenetre, new WDObjet[0]);
	}

	/**
	 * Opens a child window of the current window; its global declaration receives the parameters.
	 * A window variable that holds no window reports the runtime's error.
	 */
	public static void ouvreFille(WDObjet fenetre, WDObjet[] parametres)
	{
		WDContexte contexte = WDContexteManager.openContexte("OuvreFille");
		try
		{
			if (ChampContainer.ouvrirFenetre(fenetre, WindowOpenMode.NON_MODALE, parametres) == null)
			{
				signalerFenetreInexistante(fenetre);
			}
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Closes the current window.
	 */
	public static void ferme()
	{
		WDContexte contexte = WDContexteManager.openContexte("Ferme");
		try
		{
			WDFenetre f = WDFenetre.getFenetreCourante();
			if (f != null)
			{
				f.ferme(true, false, null);
			}
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Closes the given window.
	 */
	public static void ferme(WDObjet fenetre)
	{
		WDContexte contexte = WDContexteManager.openContexte("Ferme");
		try
		{
			WDFenetre f = fenetre != null ? fenetre.checkType(WDFenetre.class) : null;
			if (f == null)
			{
				signalerFenetreInexistante(fenetre);
				return;
			}
			f.ferme(true, false, null);
		}
		finally
		{
			contexte.close();
		}
	}

	private static void signalerFenetreInexistante(WDObjet fenetre)
	{
		try
		{
			WDErreurManager.raiseError(fenetre != null ? fenetre.getString() : "");
		}
		catch (WDException e)
		{
			WDAPIDialogue.erreur(e.getMessage());
		}
	}
}
