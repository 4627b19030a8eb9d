/*
 * One object serves two allocators. For the WLangage side, create gives an empty notification
 * action. For Android parcels, createFromParcel rebuilds an action from a Parcel and newArray
 * allocates typed arrays.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/** Crée les WDNotificationAction : une variable WLangage vide, ou la copie lue d'un Parcel. */
final class NotificationActionCreator implements Parcelable.Creator<WDNotificationAction>, ObjectCreator<WDNotificationAction>
{
	/**
	 * The argument is ignored, and any value, null included, is accepted.
	 */
	NotificationActionCreator(Object ignored)
	{
	}

	@Override
	public WDNotificationAction create()
	{
		return new WDNotificationAction();
	}

	@Override
	public WDNotificationAction createFromParcel(Parcel in)
	{
		return new WDNotificationAction(in);
	}

	@Override
	public WDNotificationAction[] newArray(int size)
	{
		return new WDNotificationAction[size];
	}
}
