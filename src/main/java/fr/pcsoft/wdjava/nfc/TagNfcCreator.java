/*
 * Android parcel creator for NFC tags: createFromParcel rebuilds a WDNFCManager.TagNFC through its
 * Parcel constructor, and newArray allocates the typed array Parcel uses for arrays of tags.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implantation de l'interface {@link android.os.Parcelable.Creator} de la classe {@link WDNFCManager.TagNFC}
 */
final class TagNfcCreator
        implements Parcelable.Creator<WDNFCManager.TagNFC>
{
    @Override
    public WDNFCManager.TagNFC createFromParcel(Parcel source)
    {
        return new WDNFCManager.TagNFC(source);
    }

    @Override
    public WDNFCManager.TagNFC[] newArray(int size)
    {
        return new WDNFCManager.TagNFC[size];
    }
}
