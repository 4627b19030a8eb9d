package fr.pcsoft.wdjava.ui.masque;

import java.util.Locale;

/**
 * A mask of places: 9 a digit, A a letter (written in capitals), a a letter (in small letters), X any character;
 * every other character of the mask is written by the mask itself, between the places the user fills.
 */
public class MasqueTexte extends Masque
{
	public MasqueTexte(String masque)
	{
		super(masque);
	}

	/**
	 * @return true when the character of the mask is a place the user fills
	 */
	protected boolean isPlace(char m)
	{
		return m == '9' || m == 'A' || m == 'a' || m == 'X';
	}

	/**
	 * @return the character typed as the place keeps it, or 0 when the place refuses it
	 */
	protected char accepter(char m, char c)
	{
		switch (m)
		{
			case '9':
				return Character.isDigit(c) ? c : 0;
			case 'A':
				return Character.isLetter(c) ? Character.toUpperCase(c) : 0;
			case 'a':
				return Character.isLetter(c) ? Character.toLowerCase(c) : 0;
			default:
				return c;
		}
	}

	/**
	 * Fills the places of the mask, in order, with the characters typed that they accept (a character that no place
	 * takes is dropped); the mask's own characters come between them, up to the last place filled.
	 */
	@Override
	public String formater(String saisie)
	{
		StringBuilder texte = new StringBuilder();
		StringBuilder enAttente = new StringBuilder();
		int i = 0;
		for (int p = 0; p < masque.length() && i < saisie.length(); p++)
		{
			char m = masque.charAt(p);
			if (!isPlace(m))
			{
				enAttente.append(m);
				if (saisie.charAt(i) == m)
				{
					i++;
				}
				continue;
			}
			char c = 0;
			while (i < saisie.length() && (c = accepter(m, saisie.charAt(i))) == 0)
			{
				i++;
			}
			if (c == 0)
			{
				break;
			}
			i++;
			texte.append(enAttente).append(c);
			enAttente.setLength(0);
		}
		return texte.toString();
	}

	@Override
	public boolean isComplet(String texte)
	{
		int fin = masque.length();
		while (fin > 0 && !isPlace(masque.charAt(fin - 1)))
		{
			fin--;
		}
		return texte.length() == fin && formater(texte).equals(texte);
	}

	@Override
	public String toString()
	{
		return masque.toUpperCase(Locale.ROOT);
	}
}
