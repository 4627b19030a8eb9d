/*
 * Android parcel creator for URI records of a tag: createFromParcel rebuilds a
 * WDNFCManager.TagRecordUri from its Parcel constructor, and newArray allocates typed arrays so
 * records can travel in a Parcel.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implantation de l'interface {@link android.os.Parcelable.Creator} de la classe {@link WDNFCManager.TagRecordUri}
 */
final class TagRecordUriCreator
        implements Parcelable.Creator<WDNFCManager.TagRecordUri>
{
    @Override
    public WDNFCManager.TagRecordUri createFromParcel(Parcel source)
    {
        return new WDNFCManager.TagRecordUri(source);
    }

    @Override
    public WDNFCManager.TagRecordUri[] newArray(int size)
    {
        return new WDNFCManager.TagRecordUri[size];
    }
}
