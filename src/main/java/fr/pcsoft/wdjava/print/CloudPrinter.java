/*
 * Sends a file to the cloud print screen by starting WDCloudPrintActivity with the file's Uri and
 * MIME type. printDocument resolves the Uri through FontLoader and throws PrintException when none
 * is found. A missing activity is turned into an error raised through WDErreurManager instead. The
 * unit conversion helpers are inherited from Units.
 */
package fr.pcsoft.wdjava.print;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.file.RuptureLiaison;
import fr.pcsoft.wdjava.file.MimeTypeResolver;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

public class CloudPrinter 
  extends Units
{
  private static final String[] labels = new String[] { 
    decrypt(toCharArray("")), 
    decrypt(toCharArray("")), 
    decrypt(toCharArray(""))};

  public static final void printDocument(String _fileName)
    throws PrintException
  {
    Uri uri = FontLoader.getUri(_fileName);

    if (uri != null)
    {
      Context ctx = ActivityProvider.getContext();

      Intent intent = new Intent( ctx, WDCloudPrintActivity.class);
      // The MIME type comes from the extension of the Uri path. When MimeTypeMap knows no type for
      // that extension, MimeTypeResolver is asked with the original file name.
      String ext = MimeTypeMap.getFileExtensionFromUrl(uri.getPath());
      String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

      intent.setDataAndType(uri, mime != null ? mime : MimeTypeResolver.getMimeType(_fileName));
      intent.putExtra(labels[1], RuptureLiaison.extractPart(_fileName, 12));

      try
      {
        ctx.startActivity(intent);
      }
      catch (ActivityNotFoundException e)
      {
        // This failure is reported through WDErreurManager with labels[2] as the message, not as a
        // PrintException.
        WDErreurManager.raiseError(MessageFormatter.format(labels[2], new String[0]));
      }
    }
    else
    {
      throw new PrintException(MessageFormatter.format(labels[0], _fileName));
    }
  }

  public static final String getDefaultPrinterName()
  {
    return "";
  }
  
  /**
   * Each character is XORed with a mask picked by its index modulo 5, and the resulting string is
   * interned.
   */
  private static String decrypt(char[] chars)
  {
    for ( int i = 0, j = chars.length; j > i; i++ ) {
      int mask;
      
      switch (i%5) {
        case 0: mask = 105; break;
        case 1: mask = 74; break;
        case 2: mask = 109; break;
        case 3: mask = 90; break;
        default: mask = 4;
      }
      
      chars[ i ] ^= mask;
    }
    
    return new String( chars ).intern();
  }
  
  private static char[] toCharArray(String string)
  {
    char[] chars = string.toCharArray();
    
    if (chars.length == 1) {
      chars[0] ^= 4;
    }
    
    return chars;
  }
}
