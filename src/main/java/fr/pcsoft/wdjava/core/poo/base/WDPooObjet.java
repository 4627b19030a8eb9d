package fr.pcsoft.wdjava.core.poo.base;

import android.content.ContentProviderOperation;

import fr.pcsoft.wdjava.core.poo.WDObjectBase;

import java.util.ArrayList;

/**
 * An object that the runtime stores in a content provider (an appointment of the calendar): the changes made to it
 * wait as provider operations until it is saved.
 */
public abstract class WDPooObjet extends WDObjectBase {

	private ArrayList<ContentProviderOperation> pendingOperations = null;

	/** The operations that saving the object applies. */
	protected final ArrayList<ContentProviderOperation> getPendingOperations() {
		if (pendingOperations == null) {
			pendingOperations = new ArrayList<ContentProviderOperation>();
		}
		return pendingOperations;
	}

	protected final void clearPendingOperations() {
		if (pendingOperations != null) {
			pendingOperations.clear();
		}
	}

	/** The object no longer has a row in the provider (it is a new object): it forgets its ids. */
	protected void clearEventId() {
		clearPendingOperations();
	}
}
