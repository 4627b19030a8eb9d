/*
 * Message-only exception for the rpl package that passes its text to the base exception.
 */
package fr.pcsoft.wdjava.database.hf.rpl;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

public class WDRplException
  extends WDBaseException
{
  public WDRplException(String message)
  {
    super(message);
  }
}
