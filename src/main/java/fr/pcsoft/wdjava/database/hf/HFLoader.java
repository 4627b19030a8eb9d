/*
 * Creates a WDHF base for an HF context. When the context names a path, it loads the analysis
 * stored there and points the base's data directory at the application's database directory.
 * Problems are reported through WDErreurManager rather than thrown, apart from WDJNIException from
 * the base's own calls. Only a failure to construct WDHF makes open return null.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class HFLoader
{
  private final static String[] messages = new String[] {
                                                         endKeyVerification(startKeyVerification("")),
                                                         endKeyVerification(startKeyVerification(""))
                                                       };

  public static WDHF open(WDHF_Contexte context) throws WDJNIException
  {
    WDHF base;
    byte[] tabBuffer = null;
    try
    {
      base = new WDHF();
    }
    catch (Throwable t)
    {
      WDErreurManager.signalException(t);
      return null;
    }

    String pPath = context.getChemin();
    // With a null or empty path, the new base is returned with no analysis loaded and no data
    // directory set.
    if (!StringUtils.isNullOrEmpty(pPath))
    {
      // A null stream or a failed read leaves tabBuffer null. That leads to the single error in
      // the else branch, with no load attempt.
      InputStream inputStream = FontLoader.openStream(pPath, false);
      if (inputStream != null)
      {
        try
        {
          tabBuffer = StreamUtils.readAllBytes(inputStream);
        }
        catch (IOException e)
        {
          // A read failure is only logged here under messages[1]. The user-facing error comes from
          // the null-buffer branch below.
          DebugLog.log(messages[1], e);
        }
      }
      if (tabBuffer != null)
      {
        boolean valid = false;
        try
        {
          // The analysis is loaded from the bytes read, together with the path and the context's
          // logical name passed through WDContexte.compact.
          valid = base.loadAnalysis(pPath,WDContexte.compact(context.getNomLogique()),
                         tabBuffer);
        }
        finally
        {
          // Cleared in finally, so the buffer reference is dropped whether loadAnalysis returns or
          // throws.
          tabBuffer = null;
        }
        // An invalid analysis is only reported, with messages[0] formatted with the path and the
        // base's own messages 1070 and 1089. Execution continues, and the data directory is still
        // set.
        if (!valid)
        {
          WDErreurManager.signalErrors(new String[] {
                			MessageFormatter.getMessage(messages[0],
                                       pPath)
                      + "\n" + base.getErrorMessage(1070),
              base.getErrorMessage(1089) });
        }
        
        ApplicationRuntime2 application;
        File fApp;
        application = ApplicationRuntime2.getInstance();
        fApp = application.getDatabaseDirectory();
        // Created when absent. mkdir creates only the last level of the path.
        if (!fApp.exists())
        {
          fApp.mkdir();
        }
        base.setDataDirectory("",fApp.getPath());
      }
      else
      {
        WDErreurManager.signalError(MessageFormatter.getMessage(messages[0],
                                             pPath));
      }
    }
    return base;
  }

  private static char[] startKeyVerification(String privateKey)
  {
    char[] cArray = privateKey.toCharArray();
    if (cArray.length == 1)
    {
      cArray[0]^= 'G';
    }
    return cArray;
  }

  /**
   * XORs each character in place with one of five fixed characters selected by position modulo 5
   * and interns the result; the messages table is built from it.
   */
  private static String endKeyVerification( char[] privateKey)
  {
    char[] cArray = privateKey;
    int iMax = cArray.length;
    for(int iLoop = 0; iMax>iLoop; iLoop++)
    {
      char cChar = cArray[iLoop];
      cChar = (char) (cChar ^ (iLoop%5!=0? ( iLoop%5!=1? ( iLoop%5!=2? ( iLoop%5!=3? 'G':'|' ): '/' ):'R' ):'L'));
      cArray[iLoop]=cChar;
    }
    
    return new String(cArray).intern();
  }
}
