/*
 * Converts a scanned Android Tag into a TagNFC off the UI thread, then hands it to the callback
 * held by the owning NfcActivityListener. doInBackground returns null when the tag is null or
 * conversion fails, and logs the failure. onPostExecute builds a WDNFCTag marked as received for
 * the first callback parameter. If the callback returns true, it turns off foreground dispatch
 * through releaseDispatch.
 */
package fr.pcsoft.wdjava.nfc;

import android.nfc.Tag;
import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDVoid;

class TagReadTask
        extends AsyncTask<Tag, Void, WDNFCManager.TagNFC>
{
    
    private static final String decodedString = decodeChars(toCharBuffer(""));
    final NfcActivityListener owner;
    
    @Override
    protected void onPostExecute(WDNFCManager.TagNFC tag)
    {
        // The argument array follows the callback's declared parameter count; with zero parameters
        // it stays empty and no WDNFCTag is built, and any slot past the first is left null.
        int callbackParamCount = NfcActivityListener.getCallback(owner).getParameterCount();
        WDObjet[] callbackParams = new WDObjet[callbackParamCount];
        // Préparer le TAG courant avant de l'envoyer au callback de traitement...
        if (callbackParamCount >= 1)
        {
            WDNFCTag v = new WDNFCTag(tag);
            v.setReceived(true);
            callbackParams[0] = v;
        }
        
        try
        {
            // Exécuter le callback de traitement
            WDObjet wdObjet = NfcActivityListener.getCallback(owner).execute(callbackParams);
            // A null or WDVoid result leaves dispatch active; only a value whose getBoolean is
            // true releases it.
            if ((wdObjet != null) && !(wdObjet instanceof WDVoid))
            {
                // Et désactiver sur la demande (renvoi de true ou WDVrai obligatoire)
                if (wdObjet.getBoolean())
                {
                    NfcActivityListener.releaseDispatch(owner);
                }
            }
        }
        catch (Exception e)
        {
            // Any exception from the callback or from releasing dispatch is reported by its
            // message alone, so onPostExecute does not throw.
            WDErreurManager.reportError(e.getMessage());
        }
    }
    
    TagReadTask(NfcActivityListener ecouteuractivite)
    {
        owner = ecouteuractivite;
    }
    
    @Override
    protected WDNFCManager.TagNFC doInBackground(Tag... params)
    {
        // Only the first element is converted; NfcActivityListener passes a one-element array.
        Tag nativeTag = params[0];
        WDNFCManager.TagNFC mTempTag = null;
        
        if (nativeTag != null)
        {
            try
            {
                mTempTag = WDNFCManager.TagNFC.fromTag(nativeTag);
            }
            catch (NfcException e)
            {
                DebugLog.log(decodedString, e);
            }
        }
        
        return mTempTag;
    }
    /**
     * Unmasks with keys 74, 103, 44 and 84 for positions 0 to 3 modulo 5, and 119 for position 4.
     */
    private static String decodeChars(char[] cryptedString) {
        for (int i = 0, n = cryptedString.length; n > i; ++i) {
            char c = cryptedString[i];
            int charType = i % 5;
            char cryptChar = 119;
            switch (charType) {
                case 0 :
                    cryptChar = 74;
                    break;
                case 1 :
                    cryptChar = 103;
                    break;
                case 2 :
                    cryptChar = 44;
                    break;
                case 3 :
                    cryptChar = 84;
                    break;
            }
            cryptedString[i] = (char) (c ^ cryptChar);
        }
        return (new String(cryptedString)).intern();
    }

    private static char[] toCharBuffer(String strToCrypt) {
        char[] mBuffer = strToCrypt.toCharArray();
        // Chaîne courte : masque appliqué au premier caractère
        if (mBuffer.length == 1) {
            mBuffer[0] = (char) (mBuffer[0] ^ 119);
        }
        return mBuffer;
    }
}
