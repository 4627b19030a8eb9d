/*
 * Supplies the NDEF message for a push. On each request from the adapter it posts a
 * DelayedMessageTask to the activity's UI thread and returns the stored tag converted by
 * toNdefMessage.
 */
package fr.pcsoft.wdjava.nfc;

import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

final class NdefMessageProvider
        implements NfcAdapter.CreateNdefMessageCallback
{
    final WDNFCActivity activity;
    final WDNFCManager.TagNFC tag;
    
    @Override
    public NdefMessage createNdefMessage(NfcEvent event)
    {
        // Récupérer le TAG à envoyer
        activity.runOnUiThread(new DelayedMessageTask(this));
        return tag.toNdefMessage();
    }
    
    NdefMessageProvider(WDNFCActivity activite, WDNFCManager.TagNFC nfcTag)
    {
        activity = activite;
        tag = nfcTag;
    }
}
