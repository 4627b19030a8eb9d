/*
 * Holds one device calendar as a WL value: its id, display name, account name and whether it can
 * be written. Instances come either from a row of the calendars content provider through
 * fromCursor, or from an id through fromId, which queries that single row. WL code reads the four
 * fields as properties, and the read-only property is the negation of writable. An unset calendar
 * has id -1, empty texts and is not writable, both when new and after razVariable.
 */
package fr.pcsoft.wdjava.agenda;

import android.content.ContentUris;
import android.database.Cursor;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.database.helper.WDDatabaseHelper;

/**
 * The WL type Agenda: a calendar of the device (its id, name, account, and whether appointments can be written in it).
 */
@WDComponentName(name = "Agenda")
public class WDAgenda extends WDObjectBase
{
	/**
	 * The properties listed by getTabProp; getProp answers each of them and hands any other
	 * property to the base class.
	 */
	private static final EWDPropriete[] PROPRIETES = { EWDPropriete.PROP_ID, EWDPropriete.PROP_NOM, EWDPropriete.PROP_SOURCE, EWDPropriete.PROP_LECTURESEULE };

	/**
	 * -1 marks a calendar with no id; razVariable sets it back to this value.
	 */
	private long id = -1;
	private String name = "";
	private String account = "";
	private boolean writable = false;

	public WDAgenda()
	{
	}

	/** A calendar of a row of the calendars table. */
	static WDAgenda fromCursor(Cursor cursor)
	{
		WDAgenda agenda = new WDAgenda();
		// The cursor must already be on a row; each column is looked up by its name.
		agenda.id = WDDatabaseHelper.getLong(cursor, CalendarContract.Calendars._ID);
		agenda.name = WDDatabaseHelper.getString(cursor, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME);
		agenda.account = WDDatabaseHelper.getString(cursor, CalendarContract.Calendars.ACCOUNT_NAME);
		// Writable when the access level is at least contributor; any lower level gives false.
		agenda.writable = WDDatabaseHelper.getInt(cursor, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL) >= CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR;
		return agenda;
	}

	/** The calendar of that id (an empty calendar when there is none). */
	public static WDAgenda fromId(long id)
	{
		// Queries only the row of that id, with all columns, by appending the id to the calendars
		// URI.
		Cursor cursor = ApplicationRuntime2.getInstance().getContentResolver().query(ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, id), null, null, null, null);
		try
		{
			if (cursor != null && cursor.moveToFirst())
			{
				return fromCursor(cursor);
			}
			// With no row, the calendar keeps the requested id but has an empty name and account
			// and is not writable.
			WDAgenda agenda = new WDAgenda();
			agenda.id = id;
			return agenda;
		}
		finally
		{
			// Runs on both returns, so the cursor is closed after the row has been copied into the
			// object.
			WDDatabaseHelper.closeCursor(cursor);
		}
	}

	public final long getId()
	{
		return id;
	}

	public final String getAgendaName()
	{
		return name;
	}

	public final boolean isWritable()
	{
		return writable;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_ID:
				return new WDEntier8(id);
			case PROP_NOM:
				return new WDChaine(name);
			case PROP_SOURCE:
				return new WDChaine(account);
			case PROP_LECTURESEULE:
				// The WL property means read-only, so it is the opposite of writable.
				return new WDBooleen(!writable);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Another Agenda is copied field by field; any other value is handed to the base class.
		WDAgenda agenda = valeur.checkType(WDAgenda.class);
		if (agenda != null)
		{
			id = agenda.id;
			name = agenda.name;
			account = agenda.account;
			writable = agenda.writable;
		}
		else
		{
			super.setValeur(valeur);
		}
	}

	@Override
	public EWDPropriete[] getTabProp()
	{
		return PROPRIETES;
	}

	@Override
	public void razVariable()
	{
		id = -1;
		name = "";
		account = "";
		writable = false;
	}
}
