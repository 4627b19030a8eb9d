package fr.pcsoft.wdjava.agenda;

/**
 * A date (YYYYMMDD) with or without a time of day (HHMMSS), in a time zone (null: floating; "UTC" for the times
 * written with a final Z).
 */
final class DateTimeValue
{
	private final String date;
	private final String time;
	private final String timeZone;

	DateTimeValue(String date, String time, String timeZone)
	{
		this.date = date;
		this.time = time;
		this.timeZone = timeZone;
	}

	String getDate()
	{
		return date;
	}

	String getTime()
	{
		return time;
	}

	String getTimeZone()
	{
		return timeZone;
	}

	boolean hasTime()
	{
		return time != null && time.length() > 0;
	}

	/** The value as a WL date-time text (YYYYMMDDHHMMSS). */
	String toWDString()
	{
		return date + (hasTime() ? time : "000000");
	}
}
