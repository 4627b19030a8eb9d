/*
 * Tests that the list of appointments is read from the calendar provider's instances table,
 * queried by a begin and an end time in milliseconds appended to its URI. Each test registers a
 * Robolectric cursor for the one URI the code should build and grants the calendar read
 * permission. It then checks the count of occurrences and, in the first test, the begin and end
 * dates read back. The cursor is tied to that exact URI, so the query's range is part of what is
 * checked.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;

/** RendezVousListe: the occurrences of the calendar provider between two dates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIAgendaTest {
	/**
	 * With two dates, the range comes from them, and the event's times come back as local
	 * date-times.
	 */
	@Test
	public void listsTheOccurrencesBetweenTwoDatesWithTheirDates() throws Exception {
		TimeZone quebec = TimeZone.getTimeZone("America/Toronto");
		Calendar debut = Calendar.getInstance(quebec);
		// clear() zeroes every field, milliseconds included, so the begin is exactly 9:30:00.000
		// on 1 July 2026 in the Toronto zone.
		debut.clear();
		debut.set(2026, Calendar.JULY, 1, 9, 30, 0);
		// The end is a clone moved two hours on, so it keeps the same zone: 9:30 + 2 h = 11:30.
		Calendar fin = (Calendar) debut.clone();
		fin.add(Calendar.HOUR_OF_DAY, 2);

		// A one-week range, from 1 July 00:00 to 8 July 00:00, in the date-time string form the
		// API takes.
		WDDateHeure de = new WDDateHeure("20260701000000");
		WDDateHeure a = new WDDateHeure("20260708000000");
		Uri.Builder occurrences = CalendarContract.Instances.CONTENT_URI.buildUpon();
		// The instances URI takes the begin, then the end, as two path segments in milliseconds.
		// Both come from the same objects passed to the call, so they match only if the code
		// converts them the same way.
		ContentUris.appendId(occurrences, de.getMillis());
		ContentUris.appendId(occurrences, a.getMillis());
		RoboCursor curseur = new RoboCursor();
		curseur.setColumnNames(Arrays.asList(CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,
				CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.EVENT_TIMEZONE, CalendarContract.Events.CALENDAR_ID));
		// A single row: event 41, on calendar 3, at the Toronto zone's id.
		curseur.setResults(new Object[][] { { 41L, debut.getTimeInMillis(), fin.getTimeInMillis(), "Château Frontenac", quebec.getID(), 3L } });
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		shadowOf(resolver).setCursor(occurrences.build(), curseur);

		// The result is counted through PROP_OCCURRENCE, and get(1) reads its first element, so
		// its indices start at 1.
		WDObjet liste = WDAPIAgenda.rendezVousListe(de, a);
		assertEquals(1, liste.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		WDRendezVous rdv = (WDRendezVous) liste.get(1);
		// Only the first 14 characters, date and time to the second, are compared.
		// "20260701093000" is the 9:30 begin.
		assertEquals("20260701093000", rdv.getProp(EWDPropriete.PROP_DATEDEBUT).getString().substring(0, 14));
		assertEquals("20260701113000", rdv.getProp(EWDPropriete.PROP_DATEFIN).getString().substring(0, 14));
	}

	/**
	 * With no dates, the range starts at today's local midnight and spans 30 days.
	 */
	@Test
	public void listsFromTheLocalMidnightOfTodayWithoutDates() throws Exception {
		// TimeZone.setDefault changes the whole JVM, so the earlier default is restored in
		// finally.
		TimeZone avant = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/Toronto"));
		try {
			Calendar minuit = Calendar.getInstance();
			minuit.set(Calendar.HOUR_OF_DAY, 0);
			minuit.set(Calendar.MINUTE, 0);
			minuit.set(Calendar.SECOND, 0);
			minuit.set(Calendar.MILLISECOND, 0);
			Uri.Builder occurrences = CalendarContract.Instances.CONTENT_URI.buildUpon();
			ContentUris.appendId(occurrences, minuit.getTimeInMillis());
			// 30 days = 30 × 24 × 3600 × 1000 = 2,592,000,000 ms. The 24L makes the product a
			// long, since it exceeds an int's 2,147,483,647.
			ContentUris.appendId(occurrences, minuit.getTimeInMillis() + 30 * 24L * 3600 * 1000);
			RoboCursor curseur = new RoboCursor();
			curseur.setColumnNames(Arrays.asList(CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END));
			// One event, from 1:00 to 2:00 after that midnight, inside the range.
			curseur.setResults(new Object[][] { { 7L, minuit.getTimeInMillis() + 3600 * 1000, minuit.getTimeInMillis() + 7200 * 1000 } });
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR);
			shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(occurrences.build(), curseur);

			assertEquals(1, WDAPIAgenda.rendezVousListe().getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		} finally {
			TimeZone.setDefault(avant);
		}
	}
}
