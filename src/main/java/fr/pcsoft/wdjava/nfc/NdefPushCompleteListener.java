/*
 * When the adapter reports that an NDEF push has finished, posts a FinishActivityTask so the
 * activity is finished on its UI thread rather than on the callback's thread.
 */
package fr.pcsoft.wdjava.nfc;

import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

final class NdefPushCompleteListener
        implements NfcAdapter.OnNdefPushCompleteCallback
{
    final WDNFCActivity activity;
    
    @Override
    public void onNdefPushComplete(NfcEvent event)
    {
        activity.runOnUiThread(new FinishActivityTask(this));
    }
    
    NdefPushCompleteListener(WDNFCActivity activite)
    {
        activity = activite;
    }
}
