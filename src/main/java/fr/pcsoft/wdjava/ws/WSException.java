/*
 * Exception for web service errors that carries one or two message texts to WDBaseException.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

public class WSException extends WDBaseException
{

  public WSException(String message)
  {
    super(message);
  }

  public WSException(String message1, String message2)
  {
    super(message1, message2);
  }

}
