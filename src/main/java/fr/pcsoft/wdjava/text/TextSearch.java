package fr.pcsoft.wdjava.text;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Recherche d'une chaîne, d'une expression régulière ou d'une chaîne parmi plusieurs dans un texte, vers la fin ou
 * vers le début du texte à partir d'une position.
 */
public class TextSearch
{
	/** Position (à partir de 0) de la chaîne à partir de debut, -1 si absente. */
	public static int indexOf(String texte, String cherche, int debut, boolean sansCasse, boolean sansCasseFlag, boolean versDebut)
	{
		String t = sansCasse ? texte.toLowerCase() : texte;
		String c = sansCasse ? cherche.toLowerCase() : cherche;
		return versDebut ? t.lastIndexOf(c, debut) : t.indexOf(c, debut);
	}

	/** Position (à partir de 0) de la première correspondance de l'expression à partir de debut, -1 si aucune. */
	public static int indexOfPattern(String texte, String expression, int debut, boolean sansCasse, boolean sansCasseFlag, boolean versDebut)
	{
		Matcher m = Pattern.compile(expression, sansCasse ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0).matcher(texte);
		if (!versDebut)
		{
			return debut <= texte.length() && m.find(Math.max(0, debut)) ? m.start() : -1;
		}
		int trouve = -1;
		while (m.find() && m.start() <= debut)
		{
			trouve = m.start();
		}
		return trouve;
	}

	/**
	 * Position (à partir de 1) de la première des chaînes de la collection trouvée à partir de debut (à partir de 1),
	 * 0 si aucune ; mode : 1 vers le début, 2 expressions régulières.
	 */
	public static int indexOfAny(WDObjet texte, WDObjet chaines, int debut, int mode)
	{
		ObjetCollection collection = chaines.checkType(ObjetCollection.class);
		boolean versDebut = (mode & 1) != 0;
		int meilleur = -1;
		for (int i = 0; collection != null && i < collection.getNbElements(); i++)
		{
			String cherche = collection.getElement(i).getString();
			int p = (mode & 2) != 0 ? indexOfPattern(texte.getString(), cherche, debut - 1, false, false, versDebut)
				: indexOf(texte.getString(), cherche, debut - 1, false, false, versDebut);
			if (p >= 0 && (meilleur < 0 || (versDebut ? p > meilleur : p < meilleur)))
			{
				meilleur = p;
			}
		}
		return meilleur + 1;
	}
}
