package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.ChampFenetre;

/**
 * The list functions of the language, shared by list boxes and combos.
 */
public class WDAPIListe_Commun
{
	/**
	 * @param numeroParametre the parameter's position, for the error message
	 * @param obligatoire report an error when the object is not of that type
	 * @return the control the parameter names, as the given type, or null
	 */
	protected static <T> T getChamp(WDObjet champ, int numeroParametre, boolean obligatoire, Class<T> type)
	{
		T resultat = champ != null ? champ.checkType(type) : null;
		if (resultat == null && obligatoire)
		{
			WDErreurManager.signalerErreur("Le paramètre " + numeroParametre + " n'est pas un champ de type liste.");
		}
		return resultat;
	}

	/**
	 * Adds an item at the end of a list.
	 *
	 * @return the new item's number
	 */
	public static WDEntier4 listeAjoute(WDObjet champ, String element)
	{
		WDContexte contexte = WDContexteManager.openContexte("ListeAjoute");
		try
		{
			return new WDEntier4(getChamp(champ, 1, true, ChampFenetre.class).ajouterElement(element));
		}
		finally
		{
			contexte.release();
		}
	}

	/**
	 * @return the number of the first item whose caption starts with the text, or -1
	 */
	public static WDEntier4 listeCherche(WDObjet champ, String texte)
	{
		return listeCherche(champ, texte, false);
	}

	/**
	 * @param exacte the caption must be the whole text
	 * @return the number of the first item that matches, or -1
	 */
	public static WDEntier4 listeCherche(WDObjet champ, String texte, boolean exacte)
	{
		WDContexte contexte = WDContexteManager.openContexte("ListeCherche");
		try
		{
			return new WDEntier4(getChamp(champ, 1, true, ChampFenetre.class).chercher(texte, exacte));
		}
		finally
		{
			contexte.release();
		}
	}

	/**
	 * Deletes every item of a list.
	 */
	public static void listeSupprimeTout(WDObjet champ)
	{
		WDContexte contexte = WDContexteManager.openContexte("ListeSupprimeTout");
		try
		{
			getChamp(champ, 1, true, ChampFenetre.class).supprimerTout();
		}
		finally
		{
			contexte.release();
		}
	}
}
