/*
 * Parcelable creator that reads nothing from the parcel and always returns the shared
 * TagRecordInconnu.UNKNOWN instance. Every unknown record rebuilt from a parcel is therefore that
 * one object. newArray allocates an array of the requested size.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implantation de l'interface {@link android.os.Parcelable.Creator} de la classe {@link WDNFCManager.TagRecordInconnu}
 */
final class TagRecordInconnuCreator
        implements Parcelable.Creator<WDNFCManager.TagRecordInconnu>
{
    @Override
    public WDNFCManager.TagRecordInconnu[] newArray(int size)
    {
        return new WDNFCManager.TagRecordInconnu[size];
    }
    
    @Override
    public WDNFCManager.TagRecordInconnu createFromParcel(Parcel source)
    {
        return WDNFCManager.TagRecordInconnu.UNKNOWN;
    }
}
