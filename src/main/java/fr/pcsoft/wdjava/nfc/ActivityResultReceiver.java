/*
 * Receives the broadcast that reports how a tag write started by WriteTagTask ended. It turns the
 * integer code in that broadcast into an NfcException on the owning task. Codes 0 and 1 use
 * formatted messages, code 3 takes its message text from the intent, and any other code sets no
 * error. The finally block runs in every case, so the receiver is unregistered from the owner's
 * activity and the owner completes even if building an error throws.
 */
package fr.pcsoft.wdjava.nfc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

class ActivityResultReceiver
  extends BroadcastReceiver
{
  
  /**
   * Filled once in the static block by unmasking each entry; indexes 1 and 2 are read as intent
   * extra keys, and 0 and 3 are passed to MessageFormatter.format.
   */
  private static final String[] decodedStrings = new String[4];
  static
  {
    String[] ds = decodedStrings;
    ds[0] = decodeChars(toCharBuffer(""));
    ds[1] = decodeChars(toCharBuffer(""));
    ds[2] = decodeChars(toCharBuffer(""));
    ds[3] = decodeChars(toCharBuffer(""));
  }
  final WriteTagTask owner;
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    try
    {
      // A missing extra defaults to 0, so an intent without a result code is handled as code 0.
      int level = intent.getIntExtra(decodedStrings[1], 0);
      switch (level)
      {
        default:
          break;
        
        case 1:
          WriteTagTask.setErrorForCodeOne(owner, new NfcException(MessageFormatter.format(decodedStrings[0], new String[0])));
          break;
        
        case 3:
          // Message d'erreur spécifique
          WriteTagTask.setErrorFromIntent(owner, new NfcException(intent.getStringExtra(decodedStrings[2])));
          break;
        
        case 0:
          WriteTagTask.setErrorForCodeZero(owner, new NfcException(MessageFormatter.format(decodedStrings[3], new String[0])));
          break;
      }
    }
    finally
    {
      // On désenregistre le receveur
      owner.activiteEnCours.unregisterReceiver(this);
      // Fin de l'opération asynchrone
      owner.complete();
    }
  }
  
  ActivityResultReceiver(WriteTagTask writetagtask)
  {
    owner = writetagtask;
  }
  
  /**
   * Unmasks in place: each char is XORed with a key chosen by its position modulo 5, e.g. index 7
   * gives 7 % 5 = 2 and key 115, while index 4 falls to the default 47; the result is interned.
   */
  private static String decodeChars(char[] cryptedString) {
    for (int i = 0, n = cryptedString.length; n > i; ++i) {
      char c = cryptedString[i];
      int charType = i % 5;
      char cryptChar = 47;
      switch (charType) {
        case 0 :
          cryptChar = 115;
          break;
        case 1 :
          cryptChar = 120;
          break;
        case 2 :
          cryptChar = 115;
          break;
        case 3 :
          cryptChar = 114;
          break;
      }
      cryptedString[i] = (char) (c ^ cryptChar);
    }
    return (new String(cryptedString)).intern();
  }
  
  /**
   * A one-char input is XORed with 47 here and then again with 115 in decodeChars, because index 0
   * uses that key.
   */
  private static char[] toCharBuffer(String strToCrypt) {
    char[] mBuffer = strToCrypt.toCharArray();
    // Chaîne courte : masque appliqué au premier caractère
    if (mBuffer.length == 1) {
      mBuffer[0] = (char) (mBuffer[0] ^ 47);
    }
    return mBuffer;
  }
}
