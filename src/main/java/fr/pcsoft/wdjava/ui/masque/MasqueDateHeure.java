package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;

import java.util.Calendar;

/**
 * The mask of a date (JJ day, MM month, AAAA or AA year: "JJ/MM/AAAA") or of a time (HH hours, MM minutes, SS
 * seconds: "HH:MM"). Each letter is a digit's place; the value is the date or the time the text gives once
 * complete.
 */
public class MasqueDateHeure extends MasqueTexte
{
	private final boolean heure;

	public MasqueDateHeure(String masque, boolean heure)
	{
		super(masque == null || masque.length() == 0 ? (heure ? "HH:MM" : "JJ/MM/AAAA") : masque.toUpperCase());
		this.heure = heure;
	}

	@Override
	protected boolean isPlace(char m)
	{
		return heure ? m == 'H' || m == 'M' || m == 'S' : m == 'J' || m == 'M' || m == 'A';
	}

	@Override
	protected char accepter(char m, char c)
	{
		return Character.isDigit(c) ? c : 0;
	}

	/**
	 * @return the number written at the places of that letter in the text, or -1 when they are not all filled
	 */
	private int champ(String texte, char lettre)
	{
		int valeur = -1;
		for (int p = 0; p < masque.length(); p++)
		{
			if (masque.charAt(p) == lettre)
			{
				if (p >= texte.length())
				{
					return -1;
				}
				valeur = Math.max(valeur, 0) * 10 + (texte.charAt(p) - '0');
			}
		}
		return valeur;
	}

	private int places(char lettre)
	{
		int n = 0;
		for (int p = 0; p < masque.length(); p++)
		{
			n += masque.charAt(p) == lettre ? 1 : 0;
		}
		return n;
	}

	/**
	 * @return the date or the time of the text, or an empty string while it is not complete
	 */
	@Override
	public WDObjet getValeur(String texte)
	{
		if (!isComplet(texte))
		{
			return new WDChaine();
		}
		if (heure)
		{
			return new WDHeure(champ(texte, 'H'), champ(texte, 'M'), Math.max(0, champ(texte, 'S')));
		}
		int annee = champ(texte, 'A');
		if (places('A') == 2)
		{
			annee += 2000;
		}
		return new WDDate(annee, champ(texte, 'M'), champ(texte, 'J'));
	}

	/**
	 * @return the text of a date or a time (or of its text)
	 */
	@Override
	public String afficher(WDObjet valeur)
	{
		String texte = valeur.getString();
		if (texte.length() == 0)
		{
			return "";
		}
		StringBuilder chiffres = new StringBuilder();
		if (heure)
		{
			WDHeure h = new WDHeure(valeur);
			placer(chiffres, 'H', h.getHeures());
			placer(chiffres, 'M', h.getMinutes());
			placer(chiffres, 'S', h.getSecondes());
		}
		else
		{
			WDDate d = new WDDate(valeur);
			placer(chiffres, 'J', d.getJour());
			placer(chiffres, 'M', d.getMois());
			placer(chiffres, 'A', places('A') == 2 ? d.getAnnee() % 100 : d.getAnnee());
		}
		return chiffres.length() > 0 ? chiffres.toString() : formater(texte);
	}

	/**
	 * Writes the number at the places of its letter in the text being built from the mask.
	 */
	private void placer(StringBuilder texte, char lettre, int valeur)
	{
		if (texte.length() == 0)
		{
			texte.append(masque);
		}
		String chiffres = String.valueOf(valeur);
		int n = places(lettre);
		while (chiffres.length() < n)
		{
			chiffres = "0" + chiffres;
		}
		for (int p = 0, k = chiffres.length() - n; p < masque.length(); p++)
		{
			if (masque.charAt(p) == lettre)
			{
				texte.setCharAt(p, chiffres.charAt(k++));
			}
		}
	}

	/**
	 * @return the date the edit shows, or today
	 */
	public WDDate getDate()
	{
		WDObjet valeur = getValeur(getTexte());
		if (valeur instanceof WDDate)
		{
			return (WDDate) valeur;
		}
		Calendar maintenant = Calendar.getInstance();
		return new WDDate(maintenant.get(Calendar.YEAR), maintenant.get(Calendar.MONTH) + 1, maintenant.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * @return the time the edit shows, or now
	 */
	public WDHeure getHeure()
	{
		WDObjet valeur = getValeur(getTexte());
		if (valeur instanceof WDHeure)
		{
			return (WDHeure) valeur;
		}
		Calendar maintenant = Calendar.getInstance();
		return new WDHeure(maintenant.get(Calendar.HOUR_OF_DAY), maintenant.get(Calendar.MINUTE), 0);
	}
}
