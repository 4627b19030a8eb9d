/*
 * One object serves two allocators. For the WLangage side, create gives an empty category. For
 * Android parcels, createFromParcel rebuilds a category read from a Parcel and newArray allocates
 * typed arrays.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/** Crée les WDNotificationCategorie : une variable WLangage vide, ou la copie lue d'un Parcel. */
final class CategorieCreator implements Parcelable.Creator<WDNotificationCategorie>, ObjectCreator<WDNotificationCategorie>
{
	/**
	 * The argument is ignored, and any value, null included, is accepted.
	 */
	CategorieCreator(Object ignored)
	{
	}

	@Override
	public WDNotificationCategorie create()
	{
		return new WDNotificationCategorie();
	}

	@Override
	public WDNotificationCategorie createFromParcel(Parcel in)
	{
		return new WDNotificationCategorie(in);
	}

	@Override
	public WDNotificationCategorie[] newArray(int size)
	{
		return new WDNotificationCategorie[size];
	}
}
