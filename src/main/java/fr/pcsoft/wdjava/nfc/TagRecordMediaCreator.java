/*
 * Android parcel creator for media records of a tag: createFromParcel rebuilds a
 * WDNFCManager.TagRecordMedia from its Parcel constructor, and newArray allocates typed arrays so
 * records can travel in a Parcel.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implantation de l'interface {@link android.os.Parcelable.Creator} de la classe {@link WDNFCManager.TagRecordMedia}
 */
final class TagRecordMediaCreator
        implements Parcelable.Creator<WDNFCManager.TagRecordMedia>
{
    @Override
    public WDNFCManager.TagRecordMedia createFromParcel(Parcel source)
    {
        return new WDNFCManager.TagRecordMedia(source);
    }

    @Override
    public WDNFCManager.TagRecordMedia[] newArray(int size)
    {
        return new WDNFCManager.TagRecordMedia[size];
    }
}
