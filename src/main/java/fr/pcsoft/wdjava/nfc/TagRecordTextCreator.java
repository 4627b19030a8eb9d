/*
 * Android parcel creator for text records of a tag: createFromParcel rebuilds a
 * WDNFCManager.TagRecordText from its Parcel constructor, and newArray allocates typed arrays so
 * records can travel in a Parcel.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implantation de l'interface {@link android.os.Parcelable.Creator} de la classe {@link WDNFCManager.TagRecordText}
 */
final class TagRecordTextCreator
        implements Parcelable.Creator<WDNFCManager.TagRecordText>
{
    @Override
    public WDNFCManager.TagRecordText createFromParcel(Parcel source)
    {
        return new WDNFCManager.TagRecordText(source);
    }

    @Override
    public WDNFCManager.TagRecordText[] newArray(int size)
    {
        return new WDNFCManager.TagRecordText[size];
    }
}
