package fr.pcsoft.wdjava.contact.data;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.helper.WDDatabaseHelper;

/**
 * A data row of a contact (a phone number, an instant messaging address...): its type and label, its row in the
 * contacts provider, and the operations that save it.
 */
public abstract class ContactDataItem extends WDObjectBase
{
	/** States: read from the provider, new (not saved yet), deleted. */
	public static final int STATE_LOADED = 0, STATE_NEW = 1, STATE_DELETED = 2;

	protected int state = STATE_LOADED;
	protected boolean modified = false;
	protected long dataId = -1;
	protected int type = 0;
	protected String label = "";

	protected ContactDataItem()
	{
	}

	protected ContactDataItem(Cursor cursor)
	{
		dataId = WDDatabaseHelper.getLong(cursor, ContactsContract.Data._ID);
		type = sanitizeType(WDDatabaseHelper.getInt(cursor, ContactsContract.Data.DATA2));
		label = WDDatabaseHelper.getString(cursor, ContactsContract.Data.DATA3);
	}

	protected final void copyDataFrom(ContactDataItem item)
	{
		dataId = item.dataId;
		type = item.type;
		label = item.label;
		state = item.state;
		modified = item.modified;
	}

	/** The MIME type of the item's rows. */
	protected abstract String getTableName();

	protected abstract int getVersionCode();

	/** A type the provider knows for the item's kind (else its "other" type). */
	protected abstract int sanitizeType(int type);

	@Override
	protected int getClassId()
	{
		return getVersionCode();
	}

	public final int getState()
	{
		return state;
	}

	public final boolean isModified()
	{
		return modified;
	}

	@Override
	public void razVariable()
	{
		type = sanitizeType(0);
		label = "";
		modified = true;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (EtiquetteTypeIndexMap.ordinalSlots[propriete.ordinal()])
		{
			case 1:
				return new WDChaine(label);
			case 2:
				return new WDEntier4(type);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (EtiquetteTypeIndexMap.ordinalSlots[propriete.ordinal()])
		{
			case 1:
				setProp(propriete, valeur.getString());
				break;
			case 2:
				type = sanitizeType(valeur.getInt());
				modified = true;
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, String valeur)
	{
		if (EtiquetteTypeIndexMap.ordinalSlots[propriete.ordinal()] == 1)
		{
			label = valeur;
			modified = true;
		}
		else
		{
			super.setProp(propriete, valeur);
		}
	}

	/** The insertion of the item as a new row of a raw contact. */
	public ContentProviderOperation.Builder buildOperationWithId(long rawContactId)
	{
		return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
			.withValue(ContactsContract.Data.MIMETYPE, getTableName()).withValue(ContactsContract.Data.DATA2, type)
			.withValue(ContactsContract.Data.DATA3, label);
	}

	/** The update of the item's row (its deletion once it is deleted). */
	public ContentProviderOperation.Builder buildOperation()
	{
		if (state == STATE_DELETED)
		{
			return ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI).withSelection(ContactsContract.Data._ID + "=?",
				new String[] { String.valueOf(dataId) });
		}
		return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
			.withSelection(ContactsContract.Data._ID + "=?", new String[] { String.valueOf(dataId) }).withValue(ContactsContract.Data.DATA2, type)
			.withValue(ContactsContract.Data.DATA3, label);
	}

	@Override
	public void release()
	{
		label = null;
	}
}
