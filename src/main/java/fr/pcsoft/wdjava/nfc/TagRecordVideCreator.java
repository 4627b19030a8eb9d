/*
 * Parcelable creator that reads nothing from the parcel and always returns the shared
 * TagRecordVide.EMPTY instance. Every empty record rebuilt from a parcel is therefore that one
 * object. newArray allocates an array of the requested size.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implantation de l'interface {@link android.os.Parcelable.Creator} de la classe {@link WDNFCManager.TagRecordVide}
 */
final class TagRecordVideCreator
        implements Parcelable.Creator<WDNFCManager.TagRecordVide>
{
    @Override
    public WDNFCManager.TagRecordVide createFromParcel(Parcel source)
    {
        return WDNFCManager.TagRecordVide.EMPTY;
    }
    
    @Override
    public WDNFCManager.TagRecordVide[] newArray(int size)
    {
        return new WDNFCManager.TagRecordVide[size];
    }
}
