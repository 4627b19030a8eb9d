/*
 * Represents one calendar appointment and keeps it in step with the Android Calendar content
 * provider. Title and id live in fields, while subject, author, location, dates, time zone and
 * all-day flag sit in an EventData that is loaded lazily from the event row. For a stored event
 * (eventId >= 0), setters queue ContentProviderOperations in the list from getPendingOperations;
 * update() sends them with reminder changes in one batch and then reloads the row. insert() writes
 * a new row plus its reminders and attendees, and delete() removes it. Repetition is computed by a
 * RecurrenceExpression cached in recurrenceCache. Property reads and writes go through
 * getProp/setProp, and every setProp notifies the listener.
 */
package fr.pcsoft.wdjava.rdv;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.view.View;

import fr.pcsoft.wdjava.agenda.WDAgenda;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.application.ApplicationException;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.poo.base.WDPooObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.core.utils.RecurrenceExpression;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.helper.WDDatabaseHelper;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * Le type "WDRendezVous" permet de créer des structures pour manipuler des rendez-vous.
 */
@WDComponentName(name="RendezVous")
@WDAPIClass(library="WDAPIAgenda")
public class WDRendezVous extends WDPooObjet
{
	/**
	 * Each entry is built once, when the class loads, by passing prepareChars output to decrypt.
	 * The entries are then used by index as column names, selections, sort orders, message keys,
	 * permission names and intent keys, so indexes must stay in step with every use below.
	 */
	private static final String[] strings = {
			decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
			decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
			decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
			decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
			decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
			decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
			decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
			decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
			decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
			decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")), decrypt(prepareChars("")),
			decrypt(prepareChars(""))};
	
	/**
	 * The property set returned by getProperties; each entry is handled by a getProp/setProp case
	 * or by the superclass.
	 */
	private static final EWDPropriete[] properties = {
			EWDPropriete.PROP_AUTEUR,
			EWDPropriete.PROP_AVECREPETITION, 
			EWDPropriete.PROP_CONTENU, 
			EWDPropriete.PROP_DATEDEBUT, 
			EWDPropriete.PROP_DATEFIN,
			EWDPropriete.PROP_ID, 
			EWDPropriete.PROP_INVITE, 
			EWDPropriete.PROP_LIEU,
			EWDPropriete.PROP_REPETITION,
			EWDPropriete.PROP_TITRE,
			EWDPropriete.PROP_RAPPEL,
			EWDPropriete.PROP_CALENDRIER,
			EWDPropriete.PROP_FUSEAUHORAIRE,
			EWDPropriete.PROP_RESSOURCE,
			EWDPropriete.PROP_CATEGORIE,
			EWDPropriete.PROP_COULEURFOND,
			EWDPropriete.PROP_IMAGE,
			EWDPropriete.PROP_IMPORTANCE,
			EWDPropriete.PROP_AVECREPETITION,
			EWDPropriete.PROP_JOURNEEENTIERE,
			EWDPropriete.PROP_NOTE,
			EWDPropriete.PROP_ORDRE
	};
	
	/*
	 * Identifiant du rendez-vous
	 */
	private long eventId = -1;
	/*
	 * Identifiant "variable" du rendez-vous
	 */
	private String customId = null;
	/*
	 * Titre du rendez-vous
	 */
	String title               = null;
	/*
	 * Données du rendez-vous
	 */
	EventData eventData           = null;
	/*
	 * Participants au rendez-vous
	 */
	String attendees            = null;
	/*
	 * Agenda courant
	 */
	private WDAgenda agenda         = null;
	/*
	 * Liste des rappels
	 */
	private WDRappelRDVList reminders = null;
	/*
	 * Ressource
	 */
	private String resource = null;
	/*
	 * Catégorie
	 */
	private String category   = null;
	/*
	 * Couleur du rendez-vous
	 */
	private int color         = -16777215;
	/*
	 * Image
	 */
	private String image      = null;
	/*
	 * Importance
	 */
	private int importance = 0;
	/*
	 * Eventuelle répétition
	 */
	private WDRepetition repetition = null;
	/*
	 * Note
	 */
	private String note = null;
	/*
	 * Rendez-vous répétitif
	 */
	private boolean   repeating      = false;
	/*
	 * Calculateur
	 */
	private RecurrenceExpression recurrenceCache = null;
	
	/*
	 * Listener
	 */
	RendezVousListener listener = null;
	/*
	 * Ordre
	 */
	private int order = 0;
	

	@Override
	public WDObjet getClone()
	{
		// Copies reminders and eventData so that edits on the clone do not reach this object's
		// lists and date data.
		WDRendezVous rdv = (WDRendezVous) super.getClone();
		rdv.reminders = reminders != null?(WDRappelRDVList) reminders.getClone():null;
		rdv.eventData = eventData != null?eventData.copy():null;
		return rdv;
	}
	
	@Override
	protected final void clearEventId()
	{
		// Marks the object as unstored. Reminder ids are cleared so they are no longer tied to the
		// old row. Queued operations are dropped because each one built by buildUpdate already
		// holds the old event's URI.
		eventId = -1;
		if (reminders != null)
		{
			Iterator<WDRappelRDV> rappels = reminders.getIterator();
			if (rappels != null)
			{
				while (rappels.hasNext())
				{
					rappels.next().clearId();
				}
			}
		}
		clearPendingOperations();
	}
	
	@Override
	protected int getTypeCode()
	{
		return 2027;
	}
	
	@Override
	public EWDPropriete[] getProperties()
	{
		return properties;
	}
	
	private void reset()
	{
		// Pending operations go first, since they describe changes to the data being discarded.
		// resource, category, color and similar in-memory fields are kept; razVariable clears
		// them.
		clearPendingOperations();
		
		title        = null;
		if (eventData != null)
		{
			eventData.release();
			eventData = null;
		}
		agenda       = null;
		attendees   = null;
		clearEventId();
		if (reminders != null)
		{
			reminders.reset();
		}
	}
	
	/**
	 * Reads the seven EventData columns for eventId. When queryEvent returns null (unstored event)
	 * or finds no row, a default EventData is used, so callers can dereference eventData right
	 * after calling this. The cursor is always closed.
	 */
	private void loadEventData()
	{
		Cursor cur = null;
		try
		{
			cur = queryEvent(strings[1], strings[0], strings[3], strings[6], strings[5], strings[4], strings[2]);
			if (cur != null && cur.moveToFirst())
			{
				eventData = new EventData(cur, false);
			}
			else
			{
				eventData = new EventData();
			}
		}
		finally
		{
			WDDatabaseHelper.closeCursor(cur);
		}
	}
	
	/**
	 * Returns null for an unstored event; the caller must handle null and close the cursor. The
	 * row is selected with strings[17], with eventId as its only argument.
	 */
	public final Cursor queryEvent(String... columns)
	{
		Cursor cur = null;
		if (eventId >= 0)
		{
			cur = ApplicationRuntime2.getInstance().getContentResolver().query(CalendarContract.Events.CONTENT_URI,columns, strings[17], new String[]{String.valueOf(eventId)},null);
		}
		return cur;
	}
	
	/**
	 * Cette méthode permet de sélectionner un rendez-vous depuis l'application Agenda.
	 * @return "vrai" si le rendez-vous sélectionné a un identifiant valide (<b>id</b> > 0), "faux" sinon.
	 * @throws RendezVousException En cas d'erreur lors de l'interrogation de l'application Agenda 
	 */
	public boolean pickEvent() throws RendezVousException
	{
		// Runs PickEventTask on the current activity and waits for its result. Any execution
		// failure becomes a RendezVousException. A null or non-positive id leaves the object
		// unchanged and returns false; a positive id reloads the object from that row.
		long result = -1;
		final Activity intentActivity = ActivityProvider.getCurrentActivity();
		AsyncOperation op = new PickEventTask(this, intentActivity);
		try
		{
			op.execute(0,"",0);
		}
		catch(Exception e)
		{
			throw new RendezVousException(e.getMessage());
		}
		Long id = (Long) op.getResult();
		if(id != null)
		{
			result = id;
			if(result > 0)
			{
				loadFromId(result);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Queries every event for the single column strings[20], ordered by strings[16], and returns
	 * the first row's strings[19] value plus one. For example, 41 in the first row gives 42; with
	 * no events it returns 1.
	 */
	static long computeNextId()
	{
		long newId = 1;
		ApplicationRuntime2 ctx = ApplicationRuntime2.getInstance();
		Cursor cursor = null;
		try
		{
			cursor = ctx.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{ strings[20]}, null, null,strings[16]);
			if(cursor != null && cursor.moveToFirst())
			{
				newId = WDDatabaseHelper.getLong(cursor,strings[19]) + 1;
			}
		}
		finally
		{
			WDDatabaseHelper.closeCursor(cursor);
		}
		return newId;
	}
	
	/**
	 * Cette méthode permet de réinitialiser le rendez-vous.
	 */
	@Override
	public void razVariable()
	{
		// Full reinitialisation: reset() handles the provider-related state, and the lines that
		// follow clear the in-memory attributes. repeating, order and listener are left as they
		// are.
		super.razVariable();
		
		reset();
	    customId = null;
		resource = null;
		category = null;
		color = -16777215;
		image = null;
		importance = 0;
		repetition = null;
		note = null;
	
		recurrenceCache = null;
	}
	
	@Override
	public void release()
	{
		// Drops references so the object can be discarded. Unlike reset, it neither clears pending
		// operations nor changes eventId.
		super.release();
		title        = null;
		if (eventData != null)
		{
			eventData.release();
			eventData = null;
		}
		attendees   = null;
		agenda       = null;
		
		resource = null;
		category = null;
	
		image = null;
		note = null;
		repetition = null;
		
		recurrenceCache = null;
		listener = null;
	}
	
	
	/**
	 * Cette méthode permet d'afficher le rendez-vous en utilisant l'application Agenda sur le périphérique via la méthode "startActivity".
	 * @throws RendezVousException Si le rendez-vous n'existe pas.
	 */
	public void show() throws RendezVousException
	{
		// The eventId test short-circuits, so unstored objects never query the provider.
		if(eventId <= 0 || !hasEvent(eventId))
		{
			WDErreurManager.raiseError(MessageFormatter.getMessage(strings[28], new String[]{}));//$NON-NLS-1$
		}
		// The dates are loaded so the intent can carry the start and end times as extras.
		if(eventData == null)
		{
			// Charge les dates
			loadEventData();
		}
		Activity activity = ActivityProvider.getCurrentActivity();
		// With no current activity nothing is shown and no error is raised.
		if(activity != null)
		{
			Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
			Intent intent = new Intent(strings[27],uri);
			if(eventData != null)
			{
				intent.putExtra(strings[29], eventData.startDate.getMillis());
				intent.putExtra(strings[26], eventData.endDate.getMillis());
			}
			activity.startActivity(intent);
		}
	}
	
	/**
	 * True when the id-appended event URI returns at least one row. The cursor is closed on every
	 * path.
	 */
	private static boolean hasEvent(long id)
	{
		Cursor cur = null;
		try
		{
			Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
			cur = ApplicationRuntime2.getInstance().getContentResolver().query(uri,null,null,null,null);
			if(cur != null && cur.getCount() > 0)
			{
				return true;
			}
		}
		finally
		{
			WDDatabaseHelper.closeCursor(cur);
		}
		return false;
	}
	
	/**
	 * Checks that the object is not already tied to an agenda or a stored row and that the target
	 * agenda is writable. normalizeDates then runs and may throw when start is after end.
	 */
	private final void verifyNew(WDAgenda ag) throws RendezVousException
	{
		if(agenda != null)
		{
			WDErreurManager.raiseError(MessageFormatter.getMessage(strings[25], agenda.getAgendaName()));
		}
		if(eventId >= 0)
		{
			WDErreurManager.raiseError(MessageFormatter.getMessage(strings[24],new String[]{}));
		}
		if(ag == null || !ag.isWritable())
		{
			WDErreurManager.raiseError(MessageFormatter.getMessage(strings[23], new String[]{}));//$NON-NLS-1$
		}
		// Normalise les dates
		normalizeDates();
	}
	
	@Override
	public String getNomType()
	{
		return MessageFormatter.getLabel(strings[38],new String[]{} );//$NON-NLS-1$
	}
	
	/**
	 * Cette méthode permet de créer le rendez-vous dans l'agenda indiqué en paramètre.
	 * @param agenda Agenda dans lequel saisir le rendez-vous.
	 * @throws RendezVousException <ul>
	 * <li>Si l'agenda est null ou n'est pas "modifiable".</li>
	 * <li>Si le rendez-vous est déjà enregistré dans un agenda.</li>
	 * <li>Si le rendez-vous ne peut être créé.</li>
	 * </ul>
	 */
	public final void insert(WDAgenda agenda)throws RendezVousException
	{
		// Permissions are requested before any provider access; a refusal becomes error code
		// 101792. The parameter shadows the agenda field, so verifyNew checks the field and the
		// parameter separately.
		try
		{
			ApplicationRuntime2.getInstance().requestPermissions(new String[]{strings[9], strings[10]});
		}
		catch(ApplicationException pae)
		{
			throw new  RendezVousException(101792, pae.getMessage());
		}
		
		verifyNew(agenda);
		// Local id that shadows the field; the field is set only by the later loadFromId.
		long eventId = 0;
		try
		{
			ContentValues values = new ContentValues();
			if(eventData == null)
			{
				eventData = new EventData();
			}
			values.put(strings[18], agenda.getId());
			values.put(strings[1], eventData.subject);
			values.put(strings[11], title);
			values.put(strings[0], eventData.author);
			values.put(strings[3], eventData.location);
			values.put(strings[6], eventData.startDate.getMillis());
			values.put(strings[5], eventData.endDate.getMillis());
			values.put(strings[4], eventData.timeZone);
			values.put(strings[40], eventData.timeZone);
			// parseId takes the new row id from the returned URI; reminders and attendees below
			// are linked to it.
			Uri uri = ApplicationRuntime2.getInstance().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
			eventId = ContentUris.parseId(uri);
			// Enregistre les rappels
			if(reminders != null && reminders.getCount() > 0)
			{
				ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
				Iterator<WDRappelRDV> it = reminders.getIterator();
				if(it != null)
				{
					while(it.hasNext())
					{
						final WDRappelRDV rappel = it.next();
						final ContentProviderOperation op = rappel.buildInsert(eventId).build();
						ops.add(op);
					}
				}
				// All reminder inserts go in one batch to the authority in strings[21].
				ApplicationRuntime2.getInstance().getContentResolver().applyBatch(strings[21],ops);
			}
			// Attendees
			ContentValues[] cvs = buildAttendeeValues(eventId);
			if(cvs != null && cvs.length > 0)
			{
				ApplicationRuntime2.getInstance().getContentResolver().bulkInsert(CalendarContract.Attendees.CONTENT_URI, cvs);
			}
			// Charge les données
			loadFromId(eventId);
		}
		catch(Exception e)
		{
			// On any failure after validation, the event row is deleted by its id so that a
			// partial insert does not remain.
			if(eventId >= 0)
			{
				ApplicationRuntime2.getInstance().getContentResolver().delete(CalendarContract.Events.CONTENT_URI, strings[17], new String[]{String.valueOf(eventId)});
			}
			throw new RendezVousException(MessageFormatter.getMessage(strings[39], new String[]{}), e.getMessage());
		}
	}
	
	/**
	 * Cette méthode permet de supprimer le rendez-vous.
	 * @throws RendezVousException Si le rendez-vous ne peut être supprimé (ou n'existe pas)
	 */
	public final void delete()throws RendezVousException
	{
		try
		{
			ApplicationRuntime2.getInstance().requestPermissions(new String[]{strings[9], strings[10]});
		}
		catch(ApplicationException pae)
		{
			throw new RendezVousException(101792, pae.getMessage());
		}
		int d = 0;
		// An unstored object deletes nothing, so d stays 0 and the exception below is thrown.
		if(eventId >= 0)
		{
			Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
			
			d = ApplicationRuntime2.getInstance().getContentResolver().delete(uri, null, null);
		}
		DebugLog.checkEquals(d,1,strings[7]);
		if(d == 0)
		{
			throw new RendezVousException(MessageFormatter.getMessage(strings[8],new String[]{}));
		}
		// On success the object is marked unstored, and its reminders lose their ids.
		clearEventId();
	}
	
	/**
	 * Requires a stored event and, when the agenda is known, a writable one. normalizeDates runs
	 * while eventId >= 0, so any correction it makes is queued and sent by the following update().
	 */
	private final void checkBeforeUpdate()throws RendezVousException
	{
		if(eventId <= 0)
		{
			WDErreurManager.raiseError(MessageFormatter.getMessage(strings[37], new String[]{}));
		}
		if(agenda != null && !agenda.isWritable())
		{
			WDErreurManager.raiseError(MessageFormatter.getMessage(strings[23], new String[]{}));//$NON-NLS-1$
		}
		normalizeDates();
	}
	
	/**
	 * For all-day events the start is cut to its date part. An end whose time string does not
	 * start with strings[34] is cut to its date and moved one day later: an end of day D at 15:00
	 * becomes day D+1 with no time.
	 */
	private final void normalizeDates()throws RendezVousException
	{
		if(eventData == null)
		{
			eventData = new EventData();
		}
		// Refuse une date de début postérieure à la date de fin
		if(eventData.startDate.opSup(eventData.endDate))
		{
			throw new RendezVousException(MessageFormatter.getMessage(strings[35], new String[]{}));
		}
		if(eventData.allDay)
		{
			// All day
			if(!eventData.equals(strings[36]))
			{
				setTimeZone(strings[36]);
			}
			if(!eventData.startDate.getTimeString().startsWith(strings[34]))
			{
				setStartDate(eventData.startDate.getPartieDate());
			}
			// Correction de la date de fin
			if(!eventData.endDate.getTimeString().startsWith(strings[34]))
			{
				WDDate fin = eventData.endDate.getPartieDate();
				fin.addDays(1);
				setEndDate(fin);
			}
		}
	}
	
	/**
	 * Cette méthode permet de mettre à jour le rendez-vous après modification.<br>
	 * Cette méthode permet de réaliser la mise à jour du rendez-vous en base de données (indispensable pour valider les modifications).
	 * @throws RendezVousException 
	 * <ul>
	 * <li>Si le rendez-vous n'a pas été saisi dans un agenda.</li>
	 * <li>Si le rendez-vous ne peut être mis à jour.</li>
	 * </ul>
	 */
	public final void update()throws RendezVousException
	{
		try
		{
			ApplicationRuntime2.getInstance().requestPermissions(new String[]{strings[9], strings[10]});
		}
		catch(ApplicationException pae)
		{
			throw new RendezVousException(101792, pae.getMessage());
		}
		// Checks run before the pending list is read, so the corrections from normalizeDates join
		// this batch.
		checkBeforeUpdate();
		ArrayList<ContentProviderOperation> ops = getPendingOperations();
		
		Iterator<WDRappelRDV> it = reminders != null?reminders.getIterator():null;
		if(it != null)
		{
			while(it.hasNext())
			{
				WDRappelRDV rappel = it.next();
				// Reminders without an id are inserted for this event; reminders with an id are
				// updated only when modified.
				if(rappel.getId() < 0)
				{
					ops.add(rappel.buildInsert(eventId).build());
				}
				else if(rappel.isModified())
				{
					ops.add(rappel.buildUpdate().build());
				}
			}
		}
		// With nothing queued, no provider call is made, but the object is still reloaded.
		if(!ops.isEmpty())
		{
			try
			{
				ApplicationRuntime2.getInstance().getContentResolver().applyBatch(strings[21],ops);
			}
			catch(Exception e)
			{
				// On failure the exception leaves before loadFromId, so the queued operations are
				// kept.
				throw new RendezVousException(MessageFormatter.getMessage(strings[22],new String[]{}), e.getMessage());
			}
		}
		// Reload calls reset, which clears the pending operations that were just sent and the
		// cached eventData.
		loadFromId(eventId);
	}
	
	/**
	 * Cette méthode permet d'indiquer si le rendez-vous correspond aux mêmes dates que celles passé en paramètre.
	 * @param event Rendez-vous à comparer
	 * @return "vrai" si les dates de début et de fin sont identiques (date ET heure)
	 */
	public final boolean isSameEvent(WDRendezVous event)
	{
		// Uses only data already loaded and never loads it lazily, so it returns false if either
		// side has no eventData. A null argument throws NullPointerException.
		return eventData != null && event.eventData != null && eventData.startDate.opEgal(event.eventData.startDate) && eventData.endDate.opEgal(event.eventData.endDate);
	}
	
	/**
	 * The cursor must already be positioned on a row; only the id and the title are read.
	 */
	private void loadFromCursor(Cursor cur)
	{
		eventId = WDDatabaseHelper.getLong(cur, strings[16]);
		title = WDDatabaseHelper.getString(cur, strings[11]);
		
	}
	
	private void loadFromId(long id)
	{
		Cursor cur = null;
		try
		{
			// Reset comes first so stale data and queued operations are discarded. If no row
			// matches, the object stays unstored with no agenda.
			reset();
			cur = ApplicationRuntime2.getInstance().getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{strings[16], strings[11],strings[18]}, strings[17], new String[]{String.valueOf(id)}, null);
			if(cur != null && cur.moveToFirst())
			{
				loadFromCursor(cur);
				agenda = WDAgenda.fromId(WDDatabaseHelper.getLong(cur, strings[18]));
			}
		}
		finally
		{
			WDDatabaseHelper.closeCursor(cur);
		}
	}

	/**
	 * Builds an instance from a row that the caller has positioned; the caller keeps ownership of
	 * the cursor and must close it. The id is passed separately rather than read from the cursor.
	 */
	public static final WDRendezVous fromCursor(long id, Cursor cur)
	{
		WDRendezVous rdv = new WDRendezVous();
		rdv.eventId = id;
		rdv.title = WDDatabaseHelper.getString(cur, strings[11]);
		rdv.eventData = new EventData(cur,true);
		rdv.agenda = WDAgenda.fromId(WDDatabaseHelper.getLong(cur, strings[18]));
		return rdv;
	}

	@Override
	public void setValeur(WDObjet p_valeur)
	{
		// Copies state from another appointment. eventData and repetition are copied, reminders
		// are rebound to this object only when the source has some, and agenda and recurrenceCache
		// are shared. listener and order are not copied.
		WDRendezVous rdv = p_valeur.checkType(WDRendezVous.class);
		if (rdv != null)
		{	
			this.eventId = rdv.eventId;
			this.customId = rdv.customId;
			this.title        = rdv.title;
			this.eventData = rdv.eventData != null?rdv.eventData.copy():null;
			this.agenda = rdv.agenda;
			this.attendees  = rdv.attendees;
			this.resource = rdv.resource;
			if(rdv.reminders != null)
			{
				this.reminders = rdv.reminders.copyFor(this);
			}
			this.category = rdv.category;
			this.color   = rdv.color;
			this.image = rdv.image;
			this.importance = rdv.importance;
			this.repetition = rdv.repetition != null?(WDRepetition) rdv.repetition.getClone():null;
			this.note = rdv.note;
			this.repeating = rdv.repeating;
			this.recurrenceCache  = rdv.recurrenceCache;
		}
		else
		{
			super.setValeur(p_valeur);
		}
	}
	
	@Override
	public void setTitre(String s)
	{
		// Only a real change is recorded. For a stored event the title update is queued until
		// update(); before insert it is written with the new row.
		if(title == null || !title.equals(s))
		{
			title = s;
			if(eventId >= 0)
			{
				getPendingOperations().add(buildUpdate(strings[11],title));
			}
		}
	}
		
	/**
	 * Cette méthode indique si le rendez-vous sera répété selon les propriétés de l'objet {@link WDRepetition}.
	 * @param p_valeur true si le rendez-vous est répété selon les propriétés de répétition {@link WDRepetition}.
	 */
	public final void setRepeating(boolean p_valeur)
	{
		// Leaves recurrenceCache as is; the calculator is built on demand by getRecurrence.
		repeating = p_valeur;
	}
	
	private final void setCustomId(String value)
	{
		customId = value;
	}
	
	private final WDObjet getAgenda()
	{
		// WDObjet.NULL stands for "no agenda" so that getProp never returns a Java null.
		return agenda != null?agenda:WDObjet.NULL;
	}
	
	@Override
	public WDChaine getTitre()
	{
		return Allocator.createString(getTitle());
	}

	public final String getTitle()
	{
		return title;
	}

	/**
	 * Lazy-load getter: loadEventData guarantees a non-null eventData before the read.
	 */
	private final String getAuthor()
	{
		if(eventData == null)
		{
			loadEventData();
		}
		return eventData.author;
	}
	
	/**
	 * Assigns only on change. For a stored event it queues a single-column update that is sent by
	 * update().
	 */
	private final void setAuthor(String value)
	{
		if(eventData == null)
		{
			loadEventData();
		}
		if(!eventData.author.equals(value))
		{
			eventData.author = value;
			if(eventId >= 0)
			{
				getPendingOperations().add(buildUpdate(strings[0], value));				
			}
		}
	}
	
	private final String getSubject()
	{
		if(eventData == null)
		{
			loadEventData();
		}
		return eventData.subject;
	}
	
	/**
	 * Same pattern as setAuthor, for column strings[1].
	 */
	private final void setSubject(String value)
	{
		if(eventData == null)
		{
			loadEventData();
		}
		if(!eventData.subject.equals(value))
		{
			eventData.subject = value;
			if(eventId >= 0)
			{
				getPendingOperations().add(buildUpdate(strings[1], value));				
			}
		}
	}
	
	private final String getLocation()
	{
		if(eventData == null)
		{
			loadEventData();
		}
		return eventData.location;
	}
	
	/**
	 * Same pattern as setAuthor, for column strings[3].
	 */
	private final void setLocation(String value)
	{
		if(eventData == null)
		{
			loadEventData();
		}
		if(!eventData.location.equals(value))
		{
			eventData.location = value;
			if(eventId >= 0)
			{
				getPendingOperations().add(buildUpdate(strings[3], value));				
			}
		}
	}
	
	/**
	 * The URI captures eventId when the operation is built, so a queued operation keeps targeting
	 * the row that existed at that moment.
	 */
	private final ContentProviderOperation buildUpdate(String field, Object value)
	{
		Uri u = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
		return ContentProviderOperation.newUpdate(u).withValue(field, value).build();
	}
	
	/**
	 * Fields and values are paired up to the shorter array: two fields with one value produce a
	 * single withValue call.
	 */
	private final ContentProviderOperation buildUpdateValues(String[] fields, Object[] values)
	{
		Uri u = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
		ContentProviderOperation.Builder b = ContentProviderOperation.newUpdate(u);
		int m = Math.min(fields.length, values.length);
		for(int i=0;i<m;i++)
		{
			b.withValue(fields[i], values[i]);
		}
		return b.build();
	}
	
	/**
	 * Cette méthode indique si le rendez-vous doit être considéré comme répétitif ou pas.
	 * @param p_bProcess Précise si l'on retourne "vrai" uniquement si la répétition peut être calculée
	 * @return true si le rendez-vous est marqué comme répétitif (et, si demandé, si sa répétition peut être calculée).
	 */
	public final boolean isRepeating(boolean p_bProcess)
	{
		// Parsed as (repeating && p_bProcess) ? getRecurrence() != null : repeating. When
		// repeating is true but the repetition cannot be parsed, isRepeating(true) returns false
		// and isRepeating(false) returns true. When repeating is false, both return false.
		return repeating && p_bProcess?getRecurrence() != null:repeating;
	}
	
	private RecurrenceExpression getRecurrence()
	{
		RecurrenceExpression result = null;
		// Uses isRepeating(false) because isRepeating(true) calls this method and would recurse.
		if(isRepeating(false))
		{
			if(recurrenceCache != null)
			{
				result = recurrenceCache;
			}
			else
			{
				try
				{
					if(repetition == null)
					{
						repetition = new WDRepetition();
					}
					// The calculator is anchored on the start date, which loads eventData if
					// needed. On ParseException the cache stays null, so the next call tries
					// again.
					result = recurrenceCache = repetition.createCalculator((WDDateHeure)getDateDebut());
				}
				catch(ParseException e)
				{
					// Répétition invalide : pas de calculateur
				}
			}
		}
		return result;
	}
	
	/**
	 * Cette méthode renvoie la date d'occurence la plus proche de la date passée en paramètre en tenant compte de la répétition indiquée par la méthode {@link #setRepetition(WDObjet)}.
	 * Le fuseau horaire pris en compte sera celui du {@link Calendar#getTimeZone()} passé en paramètre.
	 * @param millis Date de référence en millisecondes.
	 * @param calendar Calendrier de base (pour les calculs de dates d'occurence)
	 * @return La date d'occurence la plus proche sinon <code>null</code> si le rendez-vous n'a pas de répétition calculée ou si l'occurence dépasse la date de fin de répétition éventuellement spécifiée.
	 */
	public final Date getOccurrence(long millis, Calendar calendar)
	{
		Date result = null;
		// Never builds the calculator itself; getRecurrence, directly or through
		// isRepeating(true), must run first, otherwise this returns null.
		if(recurrenceCache != null && repetition != null)
		{
			long maxTime = Long.MAX_VALUE;
			// When getType() is 2 and the end is a WDDate, occurrences are limited to the last
			// second of that day: midnight M in milliseconds gives M + 86,399,000.
			if(repetition.getType() == 2)
			{
				WDObjet dateFin = repetition.getDateFin();
				if(dateFin instanceof WDDate)
				{
					// Attention : la date est à la fin du jour
					maxTime = ((WDDate)dateFin).toMillis(calendar) + (60*60*24) * 1000L - 1000L;
				}
			}
			recurrenceCache.setTimeZone(calendar.getTimeZone());
			// The caller's calendar is changed: it is moved to millis before the next occurrence
			// is asked for.
			calendar.setTimeInMillis(millis);
			result = recurrenceCache.getNextOccurrence(calendar.getTime());
			if(result == null || maxTime < result.getTime())
			{
				result = null;
			}
		}
		return result;
	}
	
	/**
	 * Cette méthode permet de spécifier la répétition du rendez-vous.
	 * @param var Variable de type {@link WDRepetition}.
	 */
	public void setRepetition(WDObjet var)
	{
		// A null or non-repetition argument leaves the current repetition unchanged. The cache is
		// cleared in every case.
		WDRepetition rep = var != null?var.checkType(WDRepetition.class):null;
		if(rep != null)
		{
			repetition = (WDRepetition) rep.getClone();
		}
		recurrenceCache  = null;
	}
	
	/**
	 * Cette méthode renvoie la répétition du rendez-vous.
	 * <br>Remarque :<br>
	 * Si aucune répétition n'est spécifiée alors une nouvelle répétition est créée.
	 * @return La répétition du rendez-vous
	 * @see WDRendezVous#setRepetition(WDObjet)
	 * @see WDRendezVous#isRepeating(boolean)
	 */
	public WDObjet getRepetition()
	{
		// Returns the live instance, not a copy. Edits made through it do not clear
		// recurrenceCache by themselves.
		if(repetition == null)
		{
			repetition = new WDRepetition();
		}
		return repetition;
	}
	
	private final WDObjet getReminders()
	{
		// Created lazily and bound to this appointment, so getProp(PROP_RAPPEL) always returns a
		// list.
		if(reminders == null)
		{
			reminders = new WDRappelRDVList(this);
		}
		return reminders;
	}

	private final void setTimeZone(String value)
	{
		if(eventData == null)
		{
			loadEventData();
		}
		if(!eventData.timeZone.equals(value))
		{
			eventData.timeZone = value;
			if(eventId >= 0)
			{
				getPendingOperations().add(buildUpdateValues(new String[]{strings[4],strings[4]}, new Object[]{eventData.timeZone,eventData.timeZone}));
			}
		}
	}
	
	private final String getTimeZone()
	{
		if(eventData == null)
		{
			loadEventData();
		}
		return eventData.timeZone;
	}

	private final void setAttendees(String value)
	{
		// A null value throws NullPointerException. When attendees have not been loaded the field
		// is null, so any value counts as a change.
		if(!value.equals(attendees))
		{
			attendees = value;
			if(eventId >= 0)
			{
				ArrayList<ContentProviderOperation> ops = getPendingOperations();
				// For a stored event the whole attendee list is replaced: a delete of every row
				// for the event is queued before one insert per parsed attendee. The batch must
				// keep that order.
				ops.add(ContentProviderOperation.newDelete(CalendarContract.Attendees.CONTENT_URI).withSelection(strings[15], new String[]{String.valueOf(eventId)}).build());
				ContentValues[] cvs = buildAttendeeValues(eventId);
				if(cvs != null && cvs.length > 0)
				{
					for(ContentValues cv : cvs)
					{
						getPendingOperations().add(ContentProviderOperation.newInsert(CalendarContract.Attendees.CONTENT_URI).withValues(cv).build());
					}
				}
				
			}
		}
	}
	
	private final String getAttendees()
	{
		// loadAttendees always leaves a non-null value, so the provider is queried at most once
		// until the field is reset.
		if(attendees == null)
		{
			loadAttendees();
		}
		return attendees;
	}
	
	private final void loadAttendees()
	{
		Cursor cur = null;
		try
		{
			int count = 0;
			// An unstored event runs no query and ends up with "".
			if(eventId >= 0)
			{
				cur = ApplicationRuntime2.getInstance().getContentResolver().query(CalendarContract.Attendees.CONTENT_URI, new String[]{strings[12], strings[13]}, strings[15], new String[]{String.valueOf(eventId)}, null);
			}
			if(cur != null && cur.moveToFirst())
			{
				// Une ligne par participant : adresse et nom séparés par une tabulation
				StringBuilder sb = new StringBuilder();
				cur.moveToFirst();
				// Two rows (a, A) and (b, B) give "a<TAB>A", then the strings[14] separator, then
				// "b<TAB>B".
				while(!cur.isAfterLast())
				{
					if(count > 0)
					{
						sb.append(strings[14]);
					}
					sb.append(WDDatabaseHelper.getString(cur, strings[12]));
					sb.append("\t");
					sb.append(WDDatabaseHelper.getString(cur, strings[13]));
					count++;
					cur.moveToNext();
				}
				attendees = sb.toString();
			}
			else
			{
				attendees = "";
			}
		}
		finally
		{
			WDDatabaseHelper.closeCursor(cur);
		}
	}
	
	private ContentValues[] buildAttendeeValues(long eventId)
	{
		ContentValues[] result = null;
		// Returns null when there are no attendees, so every caller checks for null before use.
		if(!StringUtils.isEmpty(attendees))
		{
			String[] ins = StringUtils.split(attendees);
			result = new ContentValues[ins.length];
			int n = 0;
			for(String in : ins)
			{
				// Text before the first tab is the email and text after it is the name. "x" gives
				// ("x", ""), and "x<TAB>" also gives an empty name because the tab is the last
				// character.
				int pos = in.indexOf("\t");
				String email = pos >= 0? in.substring(0,pos):in;
				String full = pos >= 0 && pos < in.length()-1?in.substring(pos+1):"";
				ContentValues cv = new ContentValues();
				cv.put(strings[32], String.valueOf(eventId));
				cv.put(strings[12], email);
				cv.put(strings[13], full);
				cv.put(strings[30], 0);
				cv.put(strings[31], 0);
				cv.put(strings[31], 3);
				result[n++] = cv;
			}
		}
		return result;
	}
	
	@Override
	public WDObjet getDateDebut()
	{
		if(eventData == null)
		{
			loadEventData();
		}
		// Returns the live date object held in eventData, not a copy.
		return eventData.startDate;
	}
	
	@Override
	public void setDateDebut(String s)
	{
		setStartDate(new WDDateHeure(s));
	}
	
	private void setStartDate(WDObjet date)
	{
		if(eventData == null)
		{
			loadEventData();
		}
		// A value that is not a date-time is rebuilt from its string through the Allocator. A
		// date-time is cloned so that the caller's object is never shared with eventData.
		WDDateHeure dt = date.checkType(WDDateHeure.class);
		if(dt == null)
		{
			dt = (WDDateHeure) Allocator.create(26, date.getString());
		}
		else
		{
			dt = (WDDateHeure) dt.getClone();
		}
		if(eventData.startDate.opDiff(dt))
		{
			eventData.startDate = dt;
			if(eventId >= 0)
			{
				// Start and end are always queued together, so the row receives a consistent pair.
				getPendingOperations().add(buildUpdateValues(new String[]{strings[6],strings[5]},new Long[]{eventData.startDate.getMillis(),eventData.endDate.getMillis()}));
			}
		}
		// Cleared even when the date is unchanged, because the calculator is anchored on the start
		// date.
		recurrenceCache = null;
	}
	
	@Override
	public WDObjet getDateFin()
	{
		if(eventData == null)
		{
			loadEventData();
		}
		return eventData.endDate;
	}
	
	@Override
	public void setDateFin(String s)
	{
		setEndDate(new WDDateHeure(s));
	}

	public final boolean isAllDay()
	{
		if(eventData == null)
		{
			loadEventData();
		}
		return eventData.allDay;
	}

	private final void setAllDay(boolean value)
	{
		if(eventData == null)
		{
			loadEventData();
		}
		// Only a change is recorded; for a stored event an update of column strings[2] is queued.
		if(eventData.allDay != value)
		{
			eventData.allDay = value;
			if(eventId >= 0)
			{
				getPendingOperations().add(buildUpdate(strings[2],value?"":""));
			}
		}
	}
	
	/**
	 * Same conversion and queuing as setStartDate, but it leaves recurrenceCache alone because the
	 * calculator does not depend on the end date.
	 */
	private final void setEndDate(WDObjet date)
	{
		if(eventData == null)
		{
			loadEventData();
		}
		WDDateHeure dt = date.checkType(WDDateHeure.class);
		if(dt == null)
		{
			dt = (WDDateHeure) Allocator.create(26, date.getString());
		}
		else
		{
			dt = (WDDateHeure) dt.getClone();
		}
		if(eventData.endDate.opDiff(dt))
		{
			eventData.endDate = dt;
			if(eventId >= 0)
			{
				getPendingOperations().add(buildUpdateValues(new String[]{strings[6],strings[5]},new Long[]{eventData.startDate.getMillis(),eventData.endDate.getMillis()}));
			}
		}
	}

	@Override
	public WDObjet getValeur()
	{
		// The value of an appointment is its title.
		return getProp(EWDPropriete.PROP_TITRE);
	}
	
	/**
	 * Cette méthode renvoie la valeur de la propriété demandée.
	 * @param p_prop Propriété à obtenir.
	 * @return La valeur de la propriété demandée.
	 */
	@Override
	public WDObjet getProp(EWDPropriete p_prop)
	{
		switch (p_prop)
		{
		case PROP_CALENDRIER:
			return getAgenda();
		case PROP_RAPPEL:
			return getReminders();
		case PROP_ID:
			return Allocator.createString(getCustomId());
		case PROP_TITRE:
			return getTitre();
		case PROP_CONTENU:
			return Allocator.createString(getSubject());
		case PROP_LIEU:
			return Allocator.createString(getLocation());
		case PROP_DATEDEBUT:
		case PROP_DATEFIN:
		{
			
			WDObjet retourne;
			// The date is captured as a string before a RuptureLiaison is posted at the front of
			// the main thread's queue. The same date object is still returned to the caller.
			if(this.listener != null && this.listener instanceof View)
			{
				retourne = p_prop == EWDPropriete.PROP_DATEDEBUT? getDateDebut():getDateFin();
				boolean flagEnv = WDAppelContexte.getContexte().getEnvironment() != null;
				String rupture = retourne.getString();
				// Traitement posté en tête de la file du thread principal
				Handler handler = ThreadUtils.getMainHandler();
				Message message = Message.obtain(handler, new RuptureLiaison(this, rupture, retourne, p_prop,flagEnv));
				handler.sendMessageAtFrontOfQueue(message);
			}
			else
			{
				retourne = p_prop == EWDPropriete.PROP_DATEDEBUT? getDateDebut():getDateFin();
			}
			return retourne;
		}
		case PROP_AUTEUR:
			return Allocator.createString(getAuthor());
		case PROP_INVITE:
			return Allocator.createString(getAttendees());
		case PROP_FUSEAUHORAIRE:
			return Allocator.createString(getTimeZone());
		case PROP_JOURNEEENTIERE:
			return new WDBooleen(isAllDay());
		case PROP_RESSOURCE:
			// Resource and category come back as "" rather than null when unset.
			return new WDChaine(getResource());
		case PROP_CATEGORIE:
			return new WDChaine(getCategory());
		case PROP_COULEURFOND:
			return getCouleurFond();
		case PROP_IMAGE:
		{
			return this.getImage();
		}
		case PROP_IMPORTANCE:
			return new WDEntier4(getImportance());
		case PROP_NOTE:
			return this.getNote();
		case PROP_REPETITION:
			return getRepetition();
		case PROP_AVECREPETITION:
			return new WDBooleen(isRepeating(false));
		case PROP_ORDRE:
			return new WDEntier4(getOrder());

		default:
			return super.getProp(p_prop);
		}
	}

	@Override
	public void setProp(EWDPropriete p_prop, int p_valeur)
	{
		switch (p_prop)
		{
		case PROP_COULEURFOND:
			this.setCouleurFond(p_valeur);
			break;
		case PROP_IMPORTANCE:
			this.setImportance(p_valeur);
			break;
		case PROP_ORDRE:
			this.setOrder(p_valeur);
			break;
		default:
			super.setProp(p_prop, p_valeur);
			break;
		}
		// The listener is notified after every assignment, including those passed to the
		// superclass. The flag tells whether the calling context has an environment.
		RendezVousListener l = listener;
		if (l != null)
		{
			l.onPropertyChanged(this, p_prop, WDAppelContexte.getContexte().getEnvironment() != null);
		}
	}

	@Override
	public void setProp(EWDPropriete p_prop, String p_valeur)
	{
		switch (p_prop)
		{
		case PROP_ID:
			this.setCustomId(p_valeur);
			break;
		case PROP_TITRE:
			this.setTitre(p_valeur);
			break;
		case PROP_CONTENU:
			setSubject(p_valeur);
			break;
		case PROP_LIEU:
			setLocation(p_valeur);
			break;
		case PROP_DATEDEBUT:
			// Strings are turned into date objects through the Allocator before they reach the
			// same setters used for object values.
			setStartDate(Allocator.create(26, p_valeur));
			break;
		case PROP_DATEFIN:
			setEndDate(Allocator.create(26, p_valeur));
			break;
		case PROP_AUTEUR:
			setAuthor(p_valeur);
			break;
		case PROP_INVITE:
			setAttendees(p_valeur);
			break;
		case PROP_FUSEAUHORAIRE:
			setTimeZone(p_valeur);
			break;
		case PROP_CATEGORIE:
			setCategory(p_valeur);
			break;
		case PROP_NOTE:
			setNote(p_valeur);
			break;
		case PROP_RESSOURCE:
			setResource(p_valeur);
			break;
		case PROP_IMAGE:
			setImage(p_valeur);
			break;
		default:
			super.setProp(p_prop, p_valeur);
			break;
		}
		RendezVousListener l = listener;
		if (l != null)
		{
			l.onPropertyChanged(this, p_prop, WDAppelContexte.getContexte().getEnvironment() != null);
		}

	}
	
	@Override
	public void setProp(EWDPropriete p_prop, boolean p_valeur)
	{
		switch (p_prop)
		{
		case PROP_JOURNEEENTIERE:
			this.setAllDay(p_valeur);
			break;

		case PROP_AVECREPETITION:
			setRepeating(p_valeur);
			break;
		default:
			super.setProp(p_prop, p_valeur);
			break;
		}
		RendezVousListener l = listener;
		if (l != null)
		{
			l.onPropertyChanged(this, p_prop, WDAppelContexte.getContexte().getEnvironment() != null);
		}

	}
	
	@Override
	public void setProp(EWDPropriete p_prop, WDObjet p_valeur)
	{
		switch (p_prop)
		{
		case PROP_ID:
			this.setCustomId(p_valeur.getString());
			break;
		case PROP_TITRE:
			this.setTitre(p_valeur.getString());
			break;
		case PROP_CONTENU:
			setSubject(p_valeur.getString());
			break;
		case PROP_LIEU:
			setLocation(p_valeur.getString());
			break;
		case PROP_DATEDEBUT:
			setStartDate(p_valeur);
			break;
		case PROP_DATEFIN:
			setEndDate(p_valeur);
			break;
		case PROP_AUTEUR:
			setAuthor(p_valeur.getString());
			break;
		case PROP_INVITE:
			setAttendees(p_valeur.getString());
			break;
		case PROP_FUSEAUHORAIRE:
			setTimeZone(p_valeur.getString());
			break;
		case PROP_JOURNEEENTIERE:
			this.setAllDay(p_valeur.getBoolean());
			break;

		// Agenda and reminders can only be read; assigning them raises an error.
		case PROP_CALENDRIER:
		case PROP_RAPPEL:
			WDErreurManager.raiseError(MessageFormatter.getMessage(strings[33], p_prop.getNom()));
			break;
		case PROP_CATEGORIE:
			setCategory(p_valeur.getString());
			break;
		case PROP_RESSOURCE:
			setResource(p_valeur.getString());
			break;
		case PROP_REPETITION:
			setRepetition(p_valeur);
			break;
		case PROP_AVECREPETITION:
			setRepeating(p_valeur.getBoolean());
			break;
		case PROP_COULEURFOND:
			this.setCouleurFond(p_valeur.getInt());
			break;
		case PROP_IMAGE:
		{
			this.setImage(p_valeur.getString());
			break;
		}
		case PROP_NOTE:
			this.setNote(p_valeur.getString());
			break;
		case PROP_IMPORTANCE:
		{
			int importance = p_valeur.getInt();
			this.setImportance(importance);
			break;
		}
		case PROP_ORDRE:
			this.setOrder(p_valeur.getInt());
			break;
		default:
			super.setProp(p_prop, p_valeur);
			break;
		}
		RendezVousListener l = listener;
		if(l != null)
		{
			l.onPropertyChanged(this,p_prop, WDAppelContexte.getContexte().getEnvironment() != null);	
		}
	}
	
	/**
	 * Cette méthode renvoie la couleur de fond du rendez-vous sous forme d'un entier.
	 * @return Valeur entière de la couleur
	 */
	@Override
	public WDEntier4 getCouleurFond()
	{
		return new WDEntier4(getColor());
	}
	
	/**
	 * Cette méthode permet de définir la couleur de fond du rendez-vous.
	 * @param p_couleur Couleur
	 */
	@Override
	public void setCouleurFond(int p_couleur)
	{
		// The colour is stored in internal form; getColor converts it back.
		setColor(ColorUtils2.toInternal(p_couleur));
	}
	
	public final String getResource()
	{
		// Held in memory only: neither insert nor update writes resource, category, colour, image,
		// importance, note or order.
		return resource != null?resource:"";
	}

	public final void setResource(String resource)
	{
		this.resource = resource;
	}

	public final String getCategory()
	{
		return category != null?category:"";
	}

	public final void setCategory(String category)
	{
		this.category = category;
	}

	public final void setColor(int color)
	{
		this.color = color;
	}
	
	public final int getColorValue()
	{
		return this.color;
	}
	
	
	public final int getColor()
	{
		// The marker value is returned unchanged, and every other value goes through
		// ColorUtils2.toExternal.
		return this.color != -16777215 ? ColorUtils2.toExternal(getColorValue()) : this.color;
	}
	
	public final void setImportance(int importance)
	{
		this.importance = importance;
	}
	
	public final int getImportance()
	{
		return this.importance;
	}
	
	public final void setOrder(int order)
	{
		this.order = order;
	}
	
	public final int getOrder()
	{
		return this.order;
	}
	
	public final void setListener(RendezVousListener l)
	{
		this.listener = l;
	}
	
	@Override
	public WDChaine getImage()
	{
		return new WDChaine(image != null?image:"");
	}
	
	@Override
	public void setImage(String fileName)
	{
		this.image = fileName;
	}
	
	@Override
	public WDObjet getNote()
	{
		return new WDChaine(note);
	}
	
	@Override
	public final void setNote(String note)
	{
		this.note = note;
	}
	
	public final String getCustomId()
	{
		// Falls back to the numeric id as text, so an unstored object without a custom id gives
		// "-1".
		return !StringUtils.isEmpty(customId)?customId:String.valueOf(eventId);
	}

	/**
	 * Cette méthode permet d'obtenir l'identifiant du rendez-vous.
	 * @return Identifiant du rendez-vous
	 */
	public final long getEventId()
	{
		return eventId;
	}
	
	@Override
	public boolean isEvaluable()
	{
		return true;
	}
	
	
	/**
	 * Constructeur par défaut
	 */
	public WDRendezVous()
	{}
	/**
	 * Constructeur 
	 * @param titre titre du rendez-vous
	 * @param ressource
	 * @param mAAAAMMJJdebut
	 * @param mAAAAMMJJfin
	 * @param categorie
	 */
	public WDRendezVous(String titre,String ressource, WDObjet mAAAAMMJJdebut,WDObjet mAAAAMMJJfin,String categorie)
	{
		// eventId is still -1 here, so none of these setters queue provider operations.
		// setStartDate loads a default EventData, and the start argument must not be null.
		setTitre(titre);
		setResource(ressource);
		setStartDate(mAAAAMMJJdebut);
		// With no end given, the end is the start plus one hour: a start at 10:00 gives 11:00.
		if(mAAAAMMJJfin == null)
		{
			// Fin par défaut calculée à partir du début
			mAAAAMMJJfin = eventData.startDate.getClone();
			((WDDateHeure)mAAAAMMJJfin).addHours(1);
		}
		setEndDate(mAAAAMMJJfin);
		if(!StringUtils.isEmpty(categorie))
		{
			setCategory(categorie);
		}
	}
	
	
	// Préparation des caractères avant le déchiffrement par XOR
	private static char[] prepareChars(String s)
	{
		// Only a one-character input is altered: its single character gets an extra XOR on top of
		// the index-0 XOR applied by decrypt. Other lengths pass through unchanged.
		final char[] chars = s.toCharArray();
		if(chars.length == 1)
		{
			chars[0] = (char) (chars[0] ^ 95);
		}
		return chars;
	}
	
	
	// Déchiffrement par XOR avec une clé cyclique de 5 valeurs
	private static String decrypt(char[] c)
	{
		// Changes the given array in place; interning makes equal results share one String
		// instance.
		int l = c.length;
		for (int i = 0; l > i; i++)
		{
			switch (i % 5)
			{
			case 0:
				c[i] ^= 19;
				break;
			case 1:
				c[i] ^= 109;
				break;
			case 2:
				c[i] ^= 125;
				break;
			case 3:
				c[i] ^= 28;
				break;
			default:	
				c[i] ^= 95;
			}
		}
		return (new String(c)).intern();
	}

	public final void insert2(WDAgenda agenda) throws RendezVousException
	{
		// Same as insert, under another name.
		insert(agenda);
	}

	public final void delete2() throws RendezVousException
	{
		// Same as delete, under another name.
		delete();
	}

	/** = getResource(): the resource that the planning files the appointment under. */
	public final String getDescription()
	{
		return getResource();
	}

	public final void setDescription(String resource)
	{
		// Same as setResource, so the value stays in memory only.
		setResource(resource);
	}

	/** A stable key of the appointment: its custom id, else its event's id. */
	public final Object getKey()
	{
		// Returns the String from getCustomId when it is non-empty, otherwise the boxed eventId.
		return !StringUtils.isEmpty(getCustomId()) ? (Object) getCustomId() : (Object) eventId;
	}

	/** An occurrence of a repeated appointment moves with its rule only: it is locked as the repetition is. */
	public final boolean isLocked(boolean p_bProcess)
	{
		// Follows isRepeating exactly; with p_bProcess true, an unparsable repetition gives false.
		return isRepeating(p_bProcess);
	}
}
