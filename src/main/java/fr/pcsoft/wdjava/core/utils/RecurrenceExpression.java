package fr.pcsoft.wdjava.core.utils;

import java.text.ParseException;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Une règle de répétition écrite en six champs séparés par des espaces : secondes (0-59), minutes (0-59), heures
 * (0-23), jour du mois (1-31), mois (1-12), jour de la semaine (1 lundi ... 7 dimanche). Un champ est "*" ou "?"
 * (toute valeur), une valeur, un intervalle "a-b", une liste "a,b,..." ou un pas "*&#47;n", "a/n", "a-b/n".
 * Elle donne l'occurrence qui suit une date. Ses callers la nomment aussi RecurrenceCalculator.
 */
public final class RecurrenceExpression
{
	private static final int[] MIN = { 0, 0, 0, 1, 1, 1 };
	private static final int[] MAX = { 59, 59, 23, 31, 12, 7 };
	/** Au-delà, la règle n'a plus d'occurrence (un 31 février...). */
	private static final int ANNEES_MAX = 8;

	private final BitSet[] champs = new BitSet[6];
	private TimeZone fuseau = TimeZone.getDefault();

	private RecurrenceExpression()
	{
	}

	public static RecurrenceExpression parse(String expression) throws ParseException
	{
		String[] parties = expression == null ? new String[0] : expression.trim().split("\\s+");
		if (parties.length != 6)
			throw new ParseException(String.valueOf(expression), 0);
		RecurrenceExpression r = new RecurrenceExpression();
		for (int i = 0; i < 6; i++)
			r.champs[i] = champ(parties[i], MIN[i], MAX[i], i);
		return r;
	}

	public static boolean isValid(String expression)
	{
		try
		{
			parse(expression);
			return true;
		}
		catch (ParseException e)
		{
			return false;
		}
	}

	private static BitSet champ(String texte, int min, int max, int position) throws ParseException
	{
		BitSet valeurs = new BitSet(max + 1);
		for (String element : texte.split(","))
		{
			int pas = 1, barre = element.indexOf('/');
			try
			{
				if (barre >= 0)
				{
					pas = Integer.parseInt(element.substring(barre + 1));
					element = element.substring(0, barre);
				}
				int debut, fin;
				if (element.equals("*") || element.equals("?"))
				{
					debut = min;
					fin = max;
				}
				else
				{
					int tiret = element.indexOf('-');
					debut = Integer.parseInt(tiret >= 0 ? element.substring(0, tiret) : element);
					fin = tiret >= 0 ? Integer.parseInt(element.substring(tiret + 1)) : (barre >= 0 ? max : debut);
				}
				if (debut < min || fin > max || debut > fin || pas < 1)
					throw new ParseException(texte, position);
				for (int v = debut; v <= fin; v += pas)
					valeurs.set(v);
			}
			catch (NumberFormatException e)
			{
				throw new ParseException(texte, position);
			}
		}
		return valeurs;
	}

	public void setTimeZone(TimeZone fuseau)
	{
		this.fuseau = fuseau;
	}

	/** La première occurrence après la date (à la seconde suivante ou plus tard), null s'il n'y en a plus. */
	public Date getNextOccurrence(Date apres)
	{
		Calendar c = Calendar.getInstance(fuseau);
		c.setTime(apres);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.SECOND, 1);
		int anneeMax = c.get(Calendar.YEAR) + ANNEES_MAX;
		while (c.get(Calendar.YEAR) <= anneeMax)
		{
			if (!champs[4].get(c.get(Calendar.MONTH) + 1))
			{
				c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
				c.add(Calendar.MONTH, 1);
			}
			else if (!champs[3].get(c.get(Calendar.DAY_OF_MONTH)) || !champs[5].get(DateUtils.toWdDayOfWeek(c.get(Calendar.DAY_OF_WEEK))))
			{
				c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
			else if (!champs[2].get(c.get(Calendar.HOUR_OF_DAY)))
			{
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				c.add(Calendar.HOUR_OF_DAY, 1);
			}
			else if (!champs[1].get(c.get(Calendar.MINUTE)))
			{
				c.set(Calendar.SECOND, 0);
				c.add(Calendar.MINUTE, 1);
			}
			else if (!champs[0].get(c.get(Calendar.SECOND)))
			{
				c.add(Calendar.SECOND, 1);
			}
			else
			{
				return c.getTime();
			}
		}
		return null;
	}
}
