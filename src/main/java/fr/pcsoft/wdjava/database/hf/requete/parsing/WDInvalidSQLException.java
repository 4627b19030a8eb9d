/*
 * Error for SQL that cannot be generated or accepted. It carries a fatal flag, which the
 * message-only constructor sets to false.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

public class WDInvalidSQLException
  extends WDBaseException
{
  private boolean fatal;
  
  public final boolean isFatal()
  {
    return fatal;
  }
  
  public WDInvalidSQLException(String message, boolean fatale)
  {
    super(message);
    fatal = fatale;
  }
  
  public WDInvalidSQLException(String message) {
    super(message);
    fatal = false;
  }
}
