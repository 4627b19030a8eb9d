/*
 * WL string functions over the string value of a WDObjet, each returning a new WL value. Lengths
 * and positions out of range are clamped instead of throwing, so for example gauche("abc", 10)
 * gives "abc" and a negative length gives "".
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;

import java.text.Normalizer;

/**
 * Fonctions de chaînes (Gauche, Droite, Milieu, Majuscule, Minuscule, Position, Remplace, SansEspace,
 * SansAccent, Val). Les positions sont en base 1.
 */
public class WDAPIChaine
{
	public static WDObjet gauche(WDObjet chaine, int longueur)
	{
		String s = chaine.getString();
		// The length is clamped to 0..length: gauche("abc", -1) is "" and gauche("abc", 2) is
		// "ab".
		return new WDChaine(s.substring(0, Math.max(0, Math.min(longueur, s.length()))));
	}

	public static WDObjet droite(WDObjet chaine, int longueur)
	{
		String s = chaine.getString();
		// droite("abcde", 2): the clamp gives 2, and substring(5 - 2) is "de".
		return new WDChaine(s.substring(s.length() - Math.max(0, Math.min(longueur, s.length()))));
	}

	public static WDObjet milieu(WDObjet chaine, int debut, int longueur)
	{
		String s = chaine.getString();
		// debut is 1-based: milieu("abcde", 2, 3) gives from 1 and end min(5, 4) = 4, so "bcd"; a
		// start past the end gives "".
		int from = Math.min(Math.max(debut - 1, 0), s.length());
		return new WDChaine(s.substring(from, Math.min(s.length(), from + Math.max(0, longueur))));
	}

	public static WDObjet majuscule(WDObjet chaine)
	{
		return new WDChaine(chaine.getString().toUpperCase());
	}

	public static WDObjet minuscule(WDObjet chaine)
	{
		return new WDChaine(chaine.getString().toLowerCase());
	}

	public static WDObjet position(WDObjet chaine, WDObjet recherche)
	{
		String cherche = recherche.getString();
		// indexOf gives -1 when the text is absent, so 0 means not found; an empty search also
		// gives 0.
		return new WDEntier4(cherche.isEmpty() ? 0 : chaine.getString().indexOf(cherche) + 1);
	}

	public static WDObjet remplace(WDObjet chaine, WDObjet ancienne, WDObjet nouvelle)
	{
		String s = chaine.getString();
		String old = ancienne.getString();
		// An empty old text returns the string unchanged, since String.replace with "" would
		// insert the new text between every character.
		return new WDChaine(old.isEmpty() ? s : s.replace(old, nouvelle.getString()));
	}

	/** Retire les espaces, tabulations et retours à la ligne en début et en fin de chaîne. */
	public static WDObjet sansEspace(WDObjet chaine)
	{
		String s = chaine.getString();
		int debut = 0;
		int fin = s.length();
		while (debut < fin && " \t\r\n".indexOf(s.charAt(debut)) >= 0) debut++;
		while (fin > debut && " \t\r\n".indexOf(s.charAt(fin - 1)) >= 0) fin--;
		return new WDChaine(s.substring(debut, fin));
	}

	public static WDObjet sansAccent(WDObjet chaine)
	{
		// NFD splits accented letters into a base letter and combining marks, which \p{M} removes:
		// "é" becomes "e".
		return new WDChaine(Normalizer.normalize(chaine.getString(), Normalizer.Form.NFD).replaceAll("\\p{M}", ""));
	}

	/** Valeur numérique du début de la chaîne (0 si elle ne commence pas par un nombre). */
	public static WDObjet val(WDObjet chaine)
	{
		String s = chaine.getString().trim();
		int fin = 0;
		if (fin < s.length() && (s.charAt(fin) == '-' || s.charAt(fin) == '+')) fin++;
		while (fin < s.length() && (Character.isDigit(s.charAt(fin)) || s.charAt(fin) == '.')) fin++;
		double valeur;
		try
		{
			// Only an optional sign then digits and dots are kept: " 12.5kg" gives 12.5, while
			// "abc" or "1.2.3" fails to parse and gives 0.
			valeur = Double.parseDouble(s.substring(0, fin));
		}
		catch (NumberFormatException e)
		{
			valeur = 0;
		}
		// Whole values come back as integers: "3.0" gives 3, and "2.5" gives a real.
		return valeur == (int) valeur ? new WDEntier4((int) valeur) : new WDReel(valeur);
	}
}
