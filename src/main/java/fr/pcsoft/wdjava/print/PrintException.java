/*
 * Exception used by the print functions. It carries a message and, in the two-argument form, a
 * library code that is passed on to WDBaseException.
 */
package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

/**
 * Exception liées à l'utilisation des fonctions d'impression
 */
public class PrintException
  extends WDBaseException
{
  public PrintException()
  {
    super("");
  }

  public PrintException(String _message , String _codeLib)
  {
    super(_message, _codeLib);
  }

  public PrintException(String _message)
  {
    super(_message);
  }
}
