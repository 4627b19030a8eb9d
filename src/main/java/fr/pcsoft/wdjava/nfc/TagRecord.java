package fr.pcsoft.wdjava.nfc;

import android.nfc.NdefRecord;
import android.os.Parcelable;

public abstract class TagRecord
        implements Parcelable
{
    public static final TagRecord fromType(RecordKind type)
    {
        switch(type)
        {
            case TEXTE:
                return new WDNFCManager.TagRecordText();
            case URI:
                return new WDNFCManager.TagRecordUri();
            case MEDIA:
                return new WDNFCManager.TagRecordMedia();
            case VIDE:
                return WDNFCManager.TagRecordVide.EMPTY;
            default:
                return WDNFCManager.TagRecordInconnu.UNKNOWN;
        }
    }
    
    /**
     * Efface toute les données de l'enregistrement
     */
    public abstract void clear();
    
    /**
     * Permet de réinitialiser la donnée de type {@link TagRecord}
     */
    protected abstract void reset();
    
    protected abstract TagRecord copyRecord();
    
    /**
     * Renvoie le type de contenu inclus dans l'enregistrement du TAG
     *
     * @return Type du contenu
     */
    public abstract RecordKind getType();
    
    /**
     * Permet de convertir l'entité courante en message NDEF afin de l'inclure dans le contenu du TAG
     *
     * @return Entité convertie au format NDEF
     */
    public abstract NdefRecord toNdefRecord();
    
    @Override
    public int describeContents()
    {
        return 0;
    }

    /** = clear(): the record's data are released. */
    public void release()
    {
        clear();
    }
}
