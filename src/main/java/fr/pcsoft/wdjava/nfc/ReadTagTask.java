/*
 * Runs a tag read as an asynchronous operation. doWork registers a NfcTagBroadcastReceiver on the
 * current activity and then starts the NFC activity for result with request code 0x1009. The
 * instance callbacks store either the TagNFC result or an NfcException, and terminer ends the
 * wait. Registration comes before the launch, so the receiver is already listening when the NFC
 * activity replies.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import fr.pcsoft.wdjava.core.utils.AsyncOperation;

final class ReadTagTask
        extends AsyncOperation<WDNFCManager.TagNFC>
{
    
    private static final String[] decodedStrings = new String[2];
    static
    {
        String[] ds = decodedStrings;
        ds[0] = decryptString(stringToChars(""));
        ds[1] = decryptString(stringToChars(""));
    }
    final Activity activiteEnCours;
    
    @Override
    protected void doWork()
    {
        // Ecouteur de RESULT de notre activity technique
        NfcTagBroadcastReceiver receiver = new NfcTagBroadcastReceiver(this);
        // The overload that takes an export flag exists from API 33 (TIRAMISU);
        // RECEIVER_NOT_EXPORTED stops other apps from delivering to this receiver, and older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            activiteEnCours.registerReceiver(receiver, new IntentFilter(decodedStrings[1]), Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            activiteEnCours.registerReceiver(receiver, new IntentFilter(decodedStrings[1]));
        }
        // Préparation de l'intent spécifique
        Intent mIntent = WDNFCActivity.creerIntent(activiteEnCours);
        // This read path puts 1 in the first extra, while WriteTagTask puts 2 or 3 in its own.
        mIntent.putExtra(decodedStrings[0], 1);
        activiteEnCours.startActivityForResult(mIntent, 0x1009);
    }
    
    // Accès au résultat et aux erreurs de l'opération depuis NfcTagBroadcastReceiver
    static void setTagResult(ReadTagTask task, WDNFCManager.TagNFC tag)
    {
        task.setResult(tag);
    }
    
    static void relayError(ReadTagTask task, Exception e)
    {
        task.setError(e);
    }
    
    static void forwardError(ReadTagTask task, Exception e)
    {
        task.setError(e);
    }
    
    ReadTagTask(Activity activity)
    {
        activiteEnCours = activity;
    }
    
    static void passError(ReadTagTask task, Exception e)
    {
        task.setError(e);
    }
    
    /**
     * Same per-position XOR as the other classes: keys 19, 56, 86 and 106 for positions 0 to 3
     * modulo 5, and 14 for position 4.
     */
    private static String decryptString(char[] encryptedString) {
        for (int i = 0, n = encryptedString.length; n > i; ++i) {
            char c = encryptedString[i];
            int charType = i % 5;
            char decryptChar = 14;
            switch (charType) {
                case 0 :
                    decryptChar = 19;
                    break;
                case 1 :
                    decryptChar = 56;
                    break;
                case 2 :
                    decryptChar = 86;
                    break;
                case 3 :
                    decryptChar = 106;
                    break;
            }
            encryptedString[i] = (char) (c ^ decryptChar);
        }
        return (new String(encryptedString)).intern();
    }

    private static char[] stringToChars(String encryptedString) {
        char[] mBuffer = encryptedString.toCharArray();
        // Chaîne courte : masque appliqué au premier caractère
        if (mBuffer.length == 1) {
            mBuffer[0] = (char) (mBuffer[0] ^ 14);
        }
        return mBuffer;
    }

    /**
     * Only stores the tag as the result; the wait ends when terminer is called.
     */
    void lectureNfcTagOk(WDNFCManager.TagNFC tag)
    {
        setTagResult(this, tag);
    }

    /**
     * nfcEchec, nfcDesactive and nfcErreur each end in setError with the given exception; none of
     * them completes the operation by itself.
     */
    void nfcEchec(NfcException e)
    {
        relayError(this, e);
    }

    void nfcDesactive(NfcException e)
    {
        forwardError(this, e);
    }

    void nfcErreur(NfcException e)
    {
        passError(this, e);
    }

    /** = complete(): the wait for the NFC activity's answer ends. */
    void terminer()
    {
        complete();
    }
}
