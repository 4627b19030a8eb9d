package fr.pcsoft.wdjava.core.poo.provider;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.BaseColumns;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.database.helper.WDDatabaseHelper;

/**
 * A row of a content provider that belongs to an object of type P (a reminder of an appointment): its id, whether it
 * changed, and the operations that insert, update or delete it.
 */
public abstract class ContentProviderItem<P extends WDObjet> extends WDObjectBase {

	/** The row's id (-1: not stored yet). */
	protected long id = -1;
	protected boolean modified = false;

	protected ContentProviderItem() {
	}

	protected ContentProviderItem(Cursor cursor) {
		id = WDDatabaseHelper.getLong(cursor, BaseColumns._ID);
	}

	protected final void copyBaseFrom(ContentProviderItem<P> item) {
		id = item.id;
		modified = item.modified;
	}

	public final long getId() {
		return id;
	}

	public final boolean isModified() {
		return modified;
	}

	/** The row is to be stored again (a copy of its object): it forgets its id. */
	public final void clearId() {
		id = -1;
		modified = true;
	}

	/** Inserts the row for its object's row of that id. */
	public abstract ContentProviderOperation.Builder buildInsert(long idParent);

	public abstract ContentProviderOperation.Builder buildUpdate();

	public abstract ContentProviderOperation.Builder buildDelete();
}
