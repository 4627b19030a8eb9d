package fr.pcsoft.wdjava.core.utils;

/**
 * Une heure de la journée, à la seconde près (de 00:00:00 à 24:00:00, la fin de la journée). Ses callers la nomment
 * aussi PackedTime, TimePoint, TimeValue et FormatSpec.
 */
public final class TimeOfDay implements Comparable<TimeOfDay>
{
	/** Le début de la journée. */
	public static final TimeOfDay DEFAULT = new TimeOfDay(0);
	/** La fin de la journée (24:00). */
	public static final TimeOfDay EMPTY = new TimeOfDay(24 * 60);

	/** Secondes depuis minuit. */
	private final int secondes;

	public TimeOfDay(int heure, int minute, int seconde)
	{
		this.secondes = (heure * 60 + minute) * 60 + seconde;
	}

	/** L'heure qui suit minuit de tant de minutes. */
	public TimeOfDay(int minutes)
	{
		this.secondes = minutes * 60;
	}

	/**
	 * Lit une heure écrite "HHMM", "HHMMSS" ou "HH:MM[:SS]".
	 * @return null pour un texte vide
	 * @throws IllegalArgumentException si le texte n'est pas une heure
	 */
	public static TimeOfDay parse(String texte)
	{
		if (texte == null || texte.trim().isEmpty())
			return null;
		String chiffres = texte.trim().replace(":", "");
		if (!chiffres.matches("\\d{4}(\\d{2})?"))
			throw new IllegalArgumentException(texte);
		int h = Integer.parseInt(chiffres.substring(0, 2)), m = Integer.parseInt(chiffres.substring(2, 4));
		int s = chiffres.length() > 4 ? Integer.parseInt(chiffres.substring(4, 6)) : 0;
		if (m > 59 || s > 59 || h * 3600 + m * 60 + s > 24 * 3600)
			throw new IllegalArgumentException(texte);
		return new TimeOfDay(h, m, s);
	}

	public int getHour()
	{
		return secondes / 3600;
	}

	public int getMinute()
	{
		return secondes / 60 % 60;
	}

	public int getMinuteOfHour()
	{
		return getMinute();
	}

	/** Minutes depuis minuit. */
	public int toMinutes()
	{
		return secondes / 60;
	}

	public int getMinuteOfDay()
	{
		return toMinutes();
	}

	public int getTotalMinutes()
	{
		return toMinutes();
	}

	public int getMinutes()
	{
		return toMinutes();
	}

	/** Minutes écoulées depuis l'autre heure (négatif si elle est plus tard). */
	public int minutesSince(TimeOfDay autre)
	{
		return toMinutes() - autre.toMinutes();
	}

	@Override
	public int compareTo(TimeOfDay autre)
	{
		return Integer.compare(secondes, autre.secondes);
	}

	public boolean isAfter(TimeOfDay autre)
	{
		return compareTo(autre) > 0;
	}

	public boolean isBefore(TimeOfDay autre)
	{
		return compareTo(autre) < 0;
	}

	public boolean isAfterOrSame(TimeOfDay autre)
	{
		return compareTo(autre) >= 0;
	}

	public boolean isBeforeOrSame(TimeOfDay autre)
	{
		return compareTo(autre) <= 0;
	}

	public boolean isSameAs(TimeOfDay autre)
	{
		return autre != null && compareTo(autre) == 0;
	}

	/** L'heure écrite "HHMM". */
	public String format()
	{
		return String.format(java.util.Locale.ROOT, "%02d%02d", getHour(), getMinute());
	}

	/** L'heure écrite "HHMMSS" (ce qui suit la date dans une date-heure). */
	public String toTimeString()
	{
		return format() + String.format(java.util.Locale.ROOT, "%02d", secondes % 60);
	}
}
