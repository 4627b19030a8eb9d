/*
 * Writes or sends a TagNFC through the NFC activity as an asynchronous operation with no result
 * value. doWork registers an ActivityResultReceiver on the current activity before starting the
 * NFC activity for result with request code 0x1009. It passes a mode and the tag as extras. The
 * receiver records an error through the static setters for the failing codes and completes the
 * task in every case, so success is a completion with no error set.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import fr.pcsoft.wdjava.core.utils.AsyncOperation;

final class WriteTagTask
        extends AsyncOperation<Void>
{
    
    private static final String[] decodedStrings = new String[3];
    static
    {
        String[] ds = decodedStrings;
        ds[0] = decryptString(stringToChars(""));
        ds[1] = decryptString(stringToChars(""));
        ds[2] = decryptString(stringToChars(""));
    }
    final Activity activiteEnCours;
    /**
     * Selects the mode extra put in doWork.
     */
    final boolean sending;
    final WDNFCManager.TagNFC tag;
    
    @Override
    protected void doWork()
    {
        // Ecouteur de RESULT de notre activity technique
        ActivityResultReceiver receiver = new ActivityResultReceiver(this);
        // The overload that takes an export flag exists from API 33 (TIRAMISU);
        // RECEIVER_NOT_EXPORTED stops other apps from delivering to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            activiteEnCours.registerReceiver(receiver, new IntentFilter(decodedStrings[1]), Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            activiteEnCours.registerReceiver(receiver, new IntentFilter(decodedStrings[1]));
        }
        // Préparation de l'intent spécifique
        Intent intent = WDNFCActivity.creerIntent(activiteEnCours);
        // e.g. sending == true puts 3 and false puts 2; ReadTagTask puts 1 in its own first extra.
        intent.putExtra(decodedStrings[0], sending ? 3 : 2);
        intent.putExtra(decodedStrings[2], tag);
        // Puis lancement de l'écriture
        activiteEnCours.startActivityForResult(intent, 0x1009);
    }
    
    WriteTagTask(Activity activity, boolean envoi, WDNFCManager.TagNFC targetTag)
    {
        activiteEnCours = activity;
        sending = envoi;
        tag = targetTag;
    }
    
    // Accès aux erreurs de l'opération depuis ActivityResultReceiver
    static void setErrorForCodeOne(WriteTagTask task, Exception e)
    {
        // The three setters each record the exception with setError; the receiver calls one per
        // result code (1, 0 or 3), and completion happens separately in its finally block.
        task.setError(e);
    }
    
    static void setErrorForCodeZero(WriteTagTask task, Exception e)
    {
        task.setError(e);
    }
    
    static void setErrorFromIntent(WriteTagTask task, Exception e)
    {
        task.setError(e);
    }
    
    /**
     * Unmasks with keys 48, 78, 82 and 44 for positions 0 to 3 modulo 5, and 126 for position 4.
     */
    private static String decryptString(char[] encryptedString) {
        for (int i = 0, n = encryptedString.length; n > i; ++i) {
            char c = encryptedString[i];
            int charType = i % 5;
            char decryptChar = 126;
            switch (charType) {
                case 0 :
                    decryptChar = 48;
                    break;
                case 1 :
                    decryptChar = 78;
                    break;
                case 2 :
                    decryptChar = 82;
                    break;
                case 3 :
                    decryptChar = 44;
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
            mBuffer[0] = (char) (mBuffer[0] ^ 126);
        }
        return mBuffer;
    }
}
