/*
 * Holds an event's fields, either defaults (empty texts, fresh dates, the device's time zone) or
 * read from a calendar cursor row, with the row's millisecond times turned into wall-clock dates
 * in the event's own zone; copy gives an independent copy and release drops the references.
 */
package fr.pcsoft.wdjava.rdv;

import android.database.Cursor;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.database.helper.WDDatabaseHelper;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The data of a calendar event that an appointment reads when it needs them: its description, organiser, place,
 * dates, time zone and whether it lasts all day.
 */
final class EventData
{
	String subject = "";
	String author = "";
	String location = "";
	WDDateHeure startDate = new WDDateHeure();
	WDDateHeure endDate = new WDDateHeure();
	/**
	 * The device's zone, kept when the row gives none.
	 */
	String timeZone = TimeZone.getDefault().getID();
	boolean allDay = false;

	EventData()
	{
	}

	/**
	 * @param instance the row is an occurrence (its dates are the occurrence's begin and end), else the event itself
	 */
	EventData(Cursor cursor, boolean instance)
	{
		subject = WDDatabaseHelper.getString(cursor, CalendarContract.Events.DESCRIPTION);
		author = WDDatabaseHelper.getString(cursor, CalendarContract.Events.ORGANIZER);
		location = WDDatabaseHelper.getString(cursor, CalendarContract.Events.EVENT_LOCATION);
		String zone = WDDatabaseHelper.getString(cursor, CalendarContract.Events.EVENT_TIMEZONE);
		// An empty time zone column keeps the device's zone, so the dates below still convert.
		if (zone.length() > 0)
		{
			timeZone = zone;
		}
		// Any non-zero ALL_DAY value counts as all day.
		allDay = WDDatabaseHelper.getInt(cursor, CalendarContract.Events.ALL_DAY) != 0;
		// The zone must be set before these conversions, because toDateHeure reads timeZone.
		startDate = toDateHeure(WDDatabaseHelper.getLong(cursor, instance ? CalendarContract.Instances.BEGIN : CalendarContract.Events.DTSTART));
		endDate = toDateHeure(WDDatabaseHelper.getLong(cursor, instance ? CalendarContract.Instances.END : CalendarContract.Events.DTEND));
	}

	private WDDateHeure toDateHeure(long millis)
	{
		Calendar calendrier = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
		calendrier.setTimeInMillis(millis);
		WDDateHeure date = new WDDateHeure();
		date.setYear(calendrier.get(Calendar.YEAR));
		// Calendar months run from 0, so 1 is added: January, 0, gives 1.
		date.setMonth(calendrier.get(Calendar.MONTH) + 1);
		date.setDay(calendrier.get(Calendar.DAY_OF_MONTH));
		date.setHour(calendrier.get(Calendar.HOUR_OF_DAY));
		date.setMinute(calendrier.get(Calendar.MINUTE));
		date.setSeconde(calendrier.get(Calendar.SECOND));
		return date;
	}

	EventData copy()
	{
		EventData copie = new EventData();
		copie.subject = subject;
		copie.author = author;
		copie.location = location;
		// The dates are cloned so that changing the copy's dates leaves this object's unchanged;
		// the strings are immutable and can be shared.
		copie.startDate = (WDDateHeure) startDate.getClone();
		copie.endDate = (WDDateHeure) endDate.getClone();
		copie.timeZone = timeZone;
		copie.allDay = allDay;
		return copie;
	}

	void release()
	{
		// Afterwards the text and date fields are null, so copy cannot be called on a released
		// object.
		subject = author = location = null;
		startDate = endDate = null;
	}
}
