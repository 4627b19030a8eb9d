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
}
