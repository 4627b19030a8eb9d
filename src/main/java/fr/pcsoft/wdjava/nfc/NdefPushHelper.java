package fr.pcsoft.wdjava.nfc;

import android.nfc.NfcAdapter;

/**
 * Permet de gérer les callbacks relatifs à la gestion NdefPush (voir {@link android.nfc.NfcAdapter.OnNdefPushCompleteCallback})
 */
public class NdefPushHelper
        extends WDNFCManager
{
    /**
     * Méthode setup les callbacks {@link android.nfc.NfcAdapter.CreateNdefMessageCallback} et {@link android.nfc.NfcAdapter.OnNdefPushCompleteCallback} sur l'activité
     *
     * @param adaptateur Adaptateur par défaut
     * @param tag        TAG à traiter
     * @param activite   Activité courante
     */
    public static final void setupPushCallbacks(NfcAdapter adaptateur, TagNFC tag, WDNFCActivity activite)
    {
        adaptateur.setOnNdefPushCompleteCallback(new NdefPushCompleteListener(activite), activite);
        adaptateur.setNdefPushMessageCallback(new NdefMessageProvider(activite, tag), activite);
    }
}
