/*
 * Holds one contact of the device's contacts provider and moves it between the provider and WL
 * code. The factories fill the ids and the name from a cursor row. refresh() then reads the
 * aggregated row, the first raw contact's account, and the phone and instant messaging data rows.
 * save() gathers one batch of provider operations: for a contact with no raw id it inserts a raw
 * contact and a name row; otherwise it updates the name when PROP_NOM was set. In both cases it
 * writes each data item according to its state.
 */
package fr.pcsoft.wdjava.contact;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.ContactsContract;

import fr.pcsoft.wdjava.contact.data.ContactDataItem;
import fr.pcsoft.wdjava.contact.data.WDContactMessagerieInstantanee;
import fr.pcsoft.wdjava.contact.data.WDContactTelephone;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.database.helper.WDDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The WL type Contact: a contact of the device's contacts provider (its id, display name, account, phone numbers and
 * instant messaging addresses), read by refresh() and written by save().
 */
@WDComponentName(name = "Contact")
public class WDContact extends WDObjectBase
{
	/**
	 * The properties that getTabProp lists; getProp answers only the id and the name itself and
	 * passes every other property to the base class.
	 */
	private static final EWDPropriete[] PROPRIETES = { EWDPropriete.PROP_ID, EWDPropriete.PROP_NOM, EWDPropriete.PROP_TELEPHONE, EWDPropriete.PROP_SOURCE };

	/**
	 * Stays -1 until the contact is read or saved, and refresh refuses any negative id.
	 */
	private long id = -1;
	/**
	 * The raw contact that save writes to. Below zero, save inserts a new raw contact with its
	 * name and every item.
	 */
	private long rawId = -1;
	private String displayName = "";
	private String accountType = null;
	private String accountName = null;
	/**
	 * Set by setProp on PROP_NOM and cleared after a refresh or a saved batch; only this flag
	 * makes save update the name row of an existing raw contact.
	 */
	private boolean nameModified = false;
	/**
	 * The phone and instant messaging rows read by refresh; save writes each one according to its
	 * state.
	 */
	private final List<ContactDataItem> items = new ArrayList<ContactDataItem>();

	public WDContact()
	{
	}

	/** A contact of a row of the aggregated contacts. */
	static WDContact fromAggregateCursor(Cursor cursor)
	{
		WDContact contact = new WDContact();
		contact.id = WDDatabaseHelper.getLong(cursor, ContactsContract.Contacts._ID);
		contact.displayName = WDDatabaseHelper.getString(cursor, ContactsContract.Contacts.DISPLAY_NAME);
		return contact;
	}

	/** A contact of a row of an account's raw contacts. */
	static WDContact fromRawCursor(Cursor cursor)
	{
		WDContact contact = new WDContact();
		contact.rawId = WDDatabaseHelper.getLong(cursor, ContactsContract.RawContacts._ID);
		contact.id = WDDatabaseHelper.getLong(cursor, ContactsContract.RawContacts.CONTACT_ID);
		contact.displayName = WDDatabaseHelper.getString(cursor, ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY);
		return contact;
	}

	public final long getId()
	{
		return id;
	}

	final String getDisplayName()
	{
		return displayName;
	}

	/** The account that a new contact is saved in (null: the device's own contacts). */
	final void setAccount(String type, String name)
	{
		accountType = type;
		accountName = name;
	}

	/**
	 * rawId goes back to -1 along with the new id, so without lire a save before any refresh takes
	 * the insertion path.
	 */
	final void setContactId(long contactId, boolean lire) throws ContactException
	{
		id = contactId;
		rawId = -1;
		if (lire)
		{
			refresh();
		}
	}

	private static ContentResolver getResolver()
	{
		return ApplicationRuntime2.getInstance().getContentResolver();
	}

	/** Reads the contact again from the provider (its name, account and data rows). */
	final void refresh() throws ContactException
	{
		// Checked before any query, because a contact never read or saved still has id -1.
		if (id < 0)
		{
			throw new ContactException("The contact has no id.");
		}
		ContentResolver resolver = getResolver();
		// The aggregated row must exist, otherwise refresh fails; only its display name is kept
		// from it.
		Cursor cursor = resolver.query(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id), null, null, null, null);
		try
		{
			if (cursor == null || !cursor.moveToFirst())
			{
				throw new ContactException("The contact " + id + " does not exist.");
			}
			displayName = WDDatabaseHelper.getString(cursor, ContactsContract.Contacts.DISPLAY_NAME);
		}
		finally
		{
			close(cursor);
		}
		// Only the first raw contact of the aggregate gives rawId and the account; when there is
		// none, these fields keep their previous values.
		cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, ContactsContract.RawContacts.CONTACT_ID + "=?", new String[] { String.valueOf(id) }, null);
		try
		{
			if (cursor != null && cursor.moveToFirst())
			{
				rawId = WDDatabaseHelper.getLong(cursor, ContactsContract.RawContacts._ID);
				accountType = WDDatabaseHelper.getString(cursor, ContactsContract.RawContacts.ACCOUNT_TYPE);
				accountName = WDDatabaseHelper.getString(cursor, ContactsContract.RawContacts.ACCOUNT_NAME);
			}
		}
		finally
		{
			close(cursor);
		}
		// Cleared before the data query so that a refresh replaces the items rather than adding to
		// them; rows of any other MIME type are skipped.
		items.clear();
		cursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + "=?", new String[] { String.valueOf(id) }, null);
		try
		{
			while (cursor != null && cursor.moveToNext())
			{
				String type = WDDatabaseHelper.getString(cursor, ContactsContract.Data.MIMETYPE);
				if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(type))
				{
					items.add(new WDContactTelephone(cursor));
				}
				else if (ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(type))
				{
					items.add(new WDContactMessagerieInstantanee(cursor));
				}
			}
		}
		finally
		{
			close(cursor);
		}
		nameModified = false;
	}

	/** Writes the contact: a new raw contact with its rows, or the changes of its rows. */
	final void save() throws ContactException
	{
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// A contact with no raw id is new. Its raw contact insert is operation 0 of the batch, and
		// the name row and every item take their RAW_CONTACT_ID from that operation's result by
		// back reference.
		boolean nouveau = rawId < 0;
		if (nouveau)
		{
			operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType).withValue(ContactsContract.RawContacts.ACCOUNT_NAME, accountName).build());
			operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName).build());
		}
		else if (nameModified)
		{
			operations.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
				.withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
					new String[] { String.valueOf(rawId), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE })
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName).build());
		}
		for (ContactDataItem item : items)
		{
			// For a new contact every item is inserted whatever its state: buildOperationWithId
			// receives rawId (-1), and the back reference supplies the real raw contact id.
			if (nouveau || item.getState() == ContactDataItem.STATE_NEW)
			{
				ContentProviderOperation.Builder insertion = item.buildOperationWithId(rawId);
				operations.add((nouveau ? insertion.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0) : insertion).build());
			}
			else if (item.isModified() || item.getState() == ContactDataItem.STATE_DELETED)
			{
				operations.add(item.buildOperation().build());
			}
		}
		// Nothing to write means no call to the provider at all.
		if (operations.isEmpty())
		{
			return;
		}
		try
		{
			ContentProviderResult[] resultats = getResolver().applyBatch(ContactsContract.AUTHORITY, operations);
			// The first result belongs to the raw contact insert. Its URI gives rawId, and
			// querying that raw row gives the aggregate id the provider assigned, so later saves
			// update instead of inserting.
			if (nouveau && resultats.length > 0 && resultats[0].uri != null)
			{
				rawId = ContentUris.parseId(resultats[0].uri);
				Cursor cursor = getResolver().query(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawId), new String[] { ContactsContract.RawContacts.CONTACT_ID }, null, null, null);
				try
				{
					if (cursor != null && cursor.moveToFirst())
					{
						id = WDDatabaseHelper.getLong(cursor, ContactsContract.RawContacts.CONTACT_ID);
					}
				}
				finally
				{
					close(cursor);
				}
			}
		}
		catch (Exception e)
		{
			// Any failure of the batch or of the follow-up query becomes a ContactException
			// carrying the cause's message.
			throw new ContactException("The contact cannot be saved.", String.valueOf(e.getMessage()));
		}
		nameModified = false;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_ID:
				return new WDEntier8(id);
			case PROP_NOM:
				return new WDChaine(displayName);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		if (propriete == EWDPropriete.PROP_NOM)
		{
			displayName = valeur.getString();
			// Only the name can be set here; flagging it makes the next save of an existing
			// contact update its name row.
			nameModified = true;
		}
		else
		{
			super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Copying another Contact takes its ids, name and account, and adds the same item objects
		// to this list; nameModified is not copied.
		WDContact contact = valeur.checkType(WDContact.class);
		if (contact != null)
		{
			id = contact.id;
			rawId = contact.rawId;
			displayName = contact.displayName;
			accountType = contact.accountType;
			accountName = contact.accountName;
			items.clear();
			items.addAll(contact.items);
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
		// Resetting the ids means a following save inserts a new raw contact; the account and
		// nameModified are left unchanged.
		id = -1;
		rawId = -1;
		displayName = "";
		items.clear();
	}

	private static void close(Cursor cursor)
	{
		if (cursor != null)
		{
			cursor.close();
		}
	}
}
