/*
 * When the application's alphabet changes, maps the alphabet name to a code page id through
 * LocaleCharsetMapper and hands it to WDHF.setAlphabet. A native WDJNIException is reported
 * through WDErreurManager instead of propagating.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.application.ApplicationComponent;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.LocaleCharsetMapper;
import fr.pcsoft.wdjava.jni.WDJNIException;

final class AlphabetPropertyHandler extends ApplicationComponent
{
  AlphabetPropertyHandler()
  {
    super();
  }

  @Override
  public void onAlphabetChanged( String alphabet)
  {
    try
    {
      WDHF.setAlphabet(LocaleCharsetMapper.getCodePageId(alphabet));
    }
    catch (WDJNIException e)
    {
      WDErreurManager.signalException(e);
    }
  }
  
}
