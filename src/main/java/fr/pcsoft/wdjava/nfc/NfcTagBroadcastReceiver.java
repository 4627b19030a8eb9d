/*
 * Receives the broadcast that reports the outcome of an NFC tag read and passes it to the waiting
 * ReadTagTask. onReceive reads an integer result code from the intent and calls one task callback
 * for the codes -1, 0, 1 and 2. Whatever happens, it then unregisters itself from the task's
 * activity and ends the task, so each instance handles a single broadcast.
 */
package fr.pcsoft.wdjava.nfc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

class NfcTagBroadcastReceiver
extends BroadcastReceiver
{
  final ReadTagTask readTagTask;

  NfcTagBroadcastReceiver(ReadTagTask p_valeur)
  {
    readTagTask = p_valeur;
  }

  @Override
  public void onReceive(Context p_context, Intent p_intent)
  {
    try
    {
      // A missing result extra reads as 0, which is reported as a failure; codes other than -1 to
      // 2 call no callback and go straight to the cleanup below.
      int t_resultat = p_intent.getIntExtra(INFO[3],0);
      switch(t_resultat)
      {
        case -1:
          readTagTask.lectureNfcTagOk((WDNFCManager.TagNFC)p_intent.getParcelableExtra(INFO[1]));
          break;

        case 0:
          readTagTask.nfcEchec(new NfcException(MessageFormatter.formatMessage(INFO[2])));
          break;

        case 1:
          readTagTask.nfcDesactive(new NfcException(MessageFormatter.formatMessage(INFO[4])));
          break;

        case 2:
          readTagTask.nfcErreur(new NfcException(p_intent.getStringExtra(INFO[0])));
          break;
      }
    }
    finally
    {
      // Le récepteur ne sert qu'une fois
      readTagTask.activiteEnCours.unregisterReceiver(this);
      // Runs after unregistering, even when a callback throws.
      readTagTask.terminer();
    }
  }

  // Déchiffrement des chaînes de INFO
  private static String decode(char[] p_chars)
  {
    int t_longueur = p_chars.length;
    for (int t_i = 0; t_longueur > t_i; t_i++)
    {
      char t_c = p_chars[t_i];
      // Each character is XORed with one of five keys picked by its position modulo 5, so the key
      // sequence repeats every five characters.
      int t_rang = t_i % 5;
      p_chars[t_i] = (char) (t_c ^ (t_rang != 0 ? t_rang != 1 ? t_rang != 2 ? t_rang != 3 ? 126 : 18 : 85 : 42 : 9));
    }
    return new String(p_chars).intern();
  }

  private static char[] prepare(String p_texte)
  {
    char[] t_chars = p_texte.toCharArray();
    // A one-character input is first XORed with the position-0 key of decode (0x7e = 126), so it
    // decodes to itself.
    if (t_chars.length == 1)
    {
      t_chars[0] ^= 0x7e;
    }
    return t_chars;
  }

  private static final String[] INFO;
  
  static
  {
    INFO = new String[]
    {
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
    };
  }
}
