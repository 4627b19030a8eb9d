package fr.pcsoft.wdjava.core.utils;

import java.util.Calendar;

/**
 * Date helpers. WL numbers months from 1 and days of the week from 1 (Monday) to 7 (Sunday);
 * java.util.Calendar numbers months from 0 and days from SUNDAY (1) to SATURDAY (7).
 */
public final class DateUtils
{
	private DateUtils()
	{
	}

	/** Easter Sunday of a Gregorian year: {year, month (1-12), day}; null before 1583. */
	public static short[] computeEaster(int year)
	{
		if (year < 1583)
			return null;
		int a = year % 19, b = year / 100, c = year % 100, d = b / 4, e = b % 4;
		int f = (b + 8) / 25, g = (b - f + 1) / 3, h = (19 * a + b - d - g + 15) % 30;
		int i = c / 4, k = c % 4, l = (32 + 2 * e + 2 * i - h - k) % 7, m = (a + 11 * h + 22 * l) / 451;
		int month = (h + l - 7 * m + 114) / 31;
		int day = (h + l - 7 * m + 114) % 31 + 1;
		return new short[] {(short) year, (short) month, (short) day};
	}

	/** A WL month (1-12) as a Calendar month (0-11). */
	public static int toCalendarMonth(int wdMonth)
	{
		return wdMonth - 1;
	}

	/** A Calendar month (0-11) as a WL month (1-12). */
	public static int toWdMonth(int calendarMonth)
	{
		return calendarMonth + 1;
	}

	/** A Calendar day of the week as a WL one (1 Monday ... 7 Sunday). */
	public static int toWdDayOfWeek(int calendarDay)
	{
		return calendarDay == Calendar.SUNDAY ? 7 : calendarDay - 1;
	}

	public static int toZeroBasedDay(int wdMonth) { return toCalendarMonth(wdMonth); }
	public static int nextInt(int calendarMonth) { return toWdMonth(calendarMonth); }

	// ---- WL masks of dates, times and durations ----

	private static final String[] JETONS = { "AAAA", "AA", "MMMM", "MMM", "MM", "M", "JJJJ", "JJJ", "JJ", "J", "HH", "H", "mm", "m", "SS", "S", "CCC" };

	/**
	 * A moment written with a WL mask: AAAA and AA the year, MMMM the month's name, MMM its first three
	 * letters, MM and M its number, JJJJ the day's name, JJJ its first three letters, JJ and J the day,
	 * HH and H the hour, mm and m the minutes, SS and S the seconds, CCC the milliseconds; the other
	 * characters are kept. An empty mask gives an empty text.
	 */
	public static String format(Calendar c, String masque)
	{
		return appliquerMasque(masque, c, c.get(Calendar.HOUR_OF_DAY));
	}

	/** A date and time (WDDateHeure) written with a WL mask (see format). */
	public static String formatDateTime(fr.pcsoft.wdjava.core.types.WDDateHeure dateHeure, String masque)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(dateHeure.toTicks());
		return format(c, masque);
	}

	/** A duration written with a WL mask: H and HH the whole hours, mm, SS and CCC the rest (see format). */
	public static String formatDuration(fr.pcsoft.wdjava.core.types.WDDuree duree, String masque)
	{
		long ms = Math.abs(duree.getDuree());
		Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		c.setTimeInMillis(ms % 3600000L);
		String texte = appliquerMasque(masque, c, ms / 3600000L);
		return duree.getDuree() < 0 ? "-" + texte : texte;
	}

	private static String appliquerMasque(String masque, Calendar c, long heures)
	{
		StringBuilder sb = new StringBuilder();
		java.util.Locale langue = java.util.Locale.FRENCH;
		int i = 0;
		while (masque != null && i < masque.length())
		{
			String jeton = null;
			for (String j : JETONS)
			{
				if (masque.startsWith(j, i))
				{
					jeton = j;
					break;
				}
			}
			if (jeton == null)
			{
				sb.append(masque.charAt(i++));
				continue;
			}
			i += jeton.length();
			switch (jeton)
			{
				case "AAAA": sb.append(String.format("%04d", c.get(Calendar.YEAR))); break;
				case "AA": sb.append(String.format("%02d", c.get(Calendar.YEAR) % 100)); break;
				case "MMMM": sb.append(c.getDisplayName(Calendar.MONTH, Calendar.LONG, langue)); break;
				case "MMM": sb.append(c.getDisplayName(Calendar.MONTH, Calendar.LONG, langue).substring(0, 3)); break;
				case "MM": sb.append(String.format("%02d", c.get(Calendar.MONTH) + 1)); break;
				case "M": sb.append(c.get(Calendar.MONTH) + 1); break;
				case "JJJJ": sb.append(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, langue)); break;
				case "JJJ": sb.append(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, langue).substring(0, 3)); break;
				case "JJ": sb.append(String.format("%02d", c.get(Calendar.DAY_OF_MONTH))); break;
				case "J": sb.append(c.get(Calendar.DAY_OF_MONTH)); break;
				case "HH": sb.append(String.format("%02d", heures)); break;
				case "H": sb.append(heures); break;
				case "mm": sb.append(String.format("%02d", c.get(Calendar.MINUTE))); break;
				case "m": sb.append(c.get(Calendar.MINUTE)); break;
				case "SS": sb.append(String.format("%02d", c.get(Calendar.SECOND))); break;
				case "S": sb.append(c.get(Calendar.SECOND)); break;
				default: sb.append(String.format("%03d", c.get(Calendar.MILLISECOND))); break;
			}
		}
		return sb.toString();
	}

	/** A date (WDDate) written with a WL mask (see format). */
	public static String formatDate(fr.pcsoft.wdjava.core.types.WDDate date, String masque)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(date.toTicks());
		return format(c, masque);
	}

	/**
	 * A time of day (WDHeure) written with a WL mask (see format).
	 * @param vingtQuatre true to write midnight at the end of a day as 24 hours
	 */
	public static String formatTime(fr.pcsoft.wdjava.core.types.WDHeure heure, String masque, boolean vingtQuatre)
	{
		Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		c.setTimeInMillis(((heure.getMinutes() * 60L + heure.getSecondes()) * 1000L + heure.getMillisecondes()) % 3600000L);
		int heures = heure.getHeures();
		return appliquerMasque(masque, c, vingtQuatre || heures < 24 ? heures : heures % 24);
	}

	/** The name of a day of the week (1 Monday ... 7 Sunday). */
	public static String getDayName(int jour)
	{
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_WEEK, jour % 7 + 1);
		return c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, java.util.Locale.FRENCH);
	}

	/** The first three letters of a day's name, with a full stop when point is true. */
	public static String getShortDayName(int jour, boolean point)
	{
		String nom = getDayName(jour);
		return nom.substring(0, Math.min(3, nom.length())) + (point ? "." : "");
	}

	/** The first letter of a day's name, in upper case. */
	public static String getDayInitial(int jour)
	{
		return getDayName(jour).substring(0, 1).toUpperCase(java.util.Locale.FRENCH);
	}
}
