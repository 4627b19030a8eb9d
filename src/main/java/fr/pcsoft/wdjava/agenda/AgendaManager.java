/*
 * Reads the device's calendars and the occurrences of their appointments through the Android
 * calendar provider. Each listing first requests the calendar read permission. It then queries the
 * content resolver with optional LIKE filters, copies rows into WL objects up to an optional
 * maximum, and closes the cursor even when copying fails.
 */
package fr.pcsoft.wdjava.agenda;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationException;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.database.helper.WDDatabaseHelper;
import fr.pcsoft.wdjava.rdv.RendezVousDescriptor;
import fr.pcsoft.wdjava.rdv.RendezVousException;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The device's calendars and their appointments (RendezVousListeCalendrier, RendezVousListe).
 */
public final class AgendaManager
{
	/**
	 * One day in milliseconds, 86,400,000; the default end is 30 of these after the start.
	 */
	private static final long JOUR = 24L * 3600 * 1000;

	private AgendaManager()
	{
	}

	private static void checkPermission() throws RendezVousException
	{
		try
		{
			ApplicationRuntime2.getInstance().requestPermissions(new String[] { android.Manifest.permission.READ_CALENDAR });
		}
		catch (ApplicationException e)
		{
			// A refused or failed permission request surfaces as an appointment error carrying the
			// cause's message.
			throw new RendezVousException(101791, e.getMessage());
		}
	}

	/**
	 * @param max the most calendars (0: all)
	 * @param texte only the calendars whose name contains it ("" : all)
	 */
	public static WDTableauSimple listCalendars(int max, String texte) throws RendezVousException
	{
		checkPermission();
		List<WDAgenda> agendas = new ArrayList<WDAgenda>();
		// The text may sit anywhere in the name: "Perso" gives the argument "%Perso%"; a null or
		// empty text leaves the query unfiltered.
		String selection = texte != null && texte.length() > 0 ? CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + " LIKE ?" : null;
		String[] arguments = selection != null ? new String[] { "%" + texte + "%" } : null;
		Cursor cursor = ApplicationRuntime2.getInstance().getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null, selection, arguments, null);
		try
		{
			// A null cursor gives an empty array; max 0 or below copies every row.
			while (cursor != null && cursor.moveToNext() && (max <= 0 || agendas.size() < max))
			{
				agendas.add(WDAgenda.fromCursor(cursor));
			}
		}
		finally
		{
			WDDatabaseHelper.closeCursor(cursor);
		}
		return new WDTableauSimple(agendas, new CalendarDescriptor());
	}

	private static long millis(WDObjet date, long defaut)
	{
		// A null or empty WL value means the date was left out, so the default applies.
		if (date == null || date.getString().length() == 0)
		{
			return defaut;
		}
		return new WDDateHeure(date).toMillis(Calendar.getInstance());
	}

	/**
	 * The occurrences of the appointments between two dates (by default from today for 30 days).
	 * @param agenda only this calendar's (null: all the calendars)
	 * @param max the most appointments (0: all)
	 * @param texte only the appointments whose title contains it
	 */
	public static WDTableauSimple listRendezVous(WDObjet debut, WDObjet fin, WDObjet agenda, int max, String texte) throws RendezVousException
	{
		checkPermission();
		// Today at 00:00:00.000 in the device's default time zone is the default start.
		Calendar minuit = Calendar.getInstance();
		minuit.set(Calendar.HOUR_OF_DAY, 0);
		minuit.set(Calendar.MINUTE, 0);
		minuit.set(Calendar.SECOND, 0);
		minuit.set(Calendar.MILLISECOND, 0);
		long de = millis(debut, minuit.getTimeInMillis());
		// With both dates left out the window is 30 × 86,400,000 = 2,592,000,000 ms from that
		// midnight.
		long a = millis(fin, de + 30 * JOUR);
		Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
		// The Instances provider takes the window as two path segments, begin then end, and
		// returns each occurrence inside it.
		ContentUris.appendId(uri, de);
		ContentUris.appendId(uri, a);
		StringBuilder selection = new StringBuilder();
		List<String> arguments = new ArrayList<String>();
		WDAgenda calendrier = agenda != null ? agenda.checkType(WDAgenda.class) : null;
		// A calendar is chosen either by a WDAgenda, through its id, or by a non-empty value read
		// as a numeric calendar id.
		if (calendrier != null || agenda != null && agenda.getString().length() > 0)
		{
			selection.append(CalendarContract.Instances.CALENDAR_ID).append("=?");
			arguments.add(String.valueOf(calendrier != null ? calendrier.getId() : agenda.getLong()));
		}
		if (texte != null && texte.length() > 0)
		{
			// Both filters must hold when both are given.
			selection.append(selection.length() > 0 ? " AND " : "").append(CalendarContract.Instances.TITLE).append(" LIKE ?");
			arguments.add("%" + texte + "%");
		}
		List<WDRendezVous> rendezVous = new ArrayList<WDRendezVous>();
		Cursor cursor = ApplicationRuntime2.getInstance().getContentResolver().query(uri.build(), null, selection.length() > 0 ? selection.toString() : null,
			arguments.toArray(new String[0]), CalendarContract.Instances.BEGIN);
		try
		{
			while (cursor != null && cursor.moveToNext() && (max <= 0 || rendezVous.size() < max))
			{
				rendezVous.add(WDRendezVous.fromCursor(WDDatabaseHelper.getLong(cursor, CalendarContract.Instances.EVENT_ID), cursor));
			}
		}
		finally
		{
			WDDatabaseHelper.closeCursor(cursor);
		}
		return new WDTableauSimple(rendezVous, new RendezVousDescriptor());
	}
}
