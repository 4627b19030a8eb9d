/*
 * Splits date texts into date, time and zone, and joins them back.
 */
package fr.pcsoft.wdjava.agenda;

/** A DATE (YYYYMMDD) or DATE-TIME (YYYYMMDDTHHMMSS, Z for UTC) value. */
final class DateRangeCodec implements ValueCodec<DateTimeValue>
{
	@Override
	public DateTimeValue decode(String texte)
	{
		String t = texte.trim();
		int separateur = t.indexOf('T');
		// Without a T the whole trimmed text is a date with no time and no zone.
		if (separateur < 0)
		{
			return new DateTimeValue(t, null, null);
		}
		String heure = t.substring(separateur + 1);
		// A trailing Z is removed from the time and kept as the UTC zone, which encode writes back
		// as Z.
		boolean utc = heure.endsWith("Z");
		return new DateTimeValue(t.substring(0, separateur), utc ? heure.substring(0, heure.length() - 1) : heure, utc ? "UTC" : null);
	}

	@Override
	public String encode(DateTimeValue valeur)
	{
		if (!valeur.hasTime())
		{
			return valeur.getDate();
		}
		return valeur.getDate() + "T" + valeur.getTime() + ("UTC".equals(valeur.getTimeZone()) ? "Z" : "");
	}
}
