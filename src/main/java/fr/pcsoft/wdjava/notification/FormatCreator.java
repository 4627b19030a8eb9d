package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/** Crée les WDNotificationFormat : une variable WLangage vide, ou la copie lue d'un Parcel. */
final class FormatCreator implements Parcelable.Creator<WDNotificationFormat>, ObjectCreator<WDNotificationFormat>
{
	FormatCreator(Object ignored)
	{
	}

	@Override
	public WDNotificationFormat create()
	{
		return new WDNotificationFormat();
	}

	@Override
	public WDNotificationFormat createFromParcel(Parcel in)
	{
		return new WDNotificationFormat(in);
	}

	@Override
	public WDNotificationFormat[] newArray(int size)
	{
		return new WDNotificationFormat[size];
	}
}
