/*
 * A LinkedList that also carries one optional exception, so a list result can report failure;
 * isSuccess holds while no error is set.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import java.util.LinkedList;

class ExceptionList extends LinkedList
{
  private Exception error		= null;

  public final void setError(Exception erreur)
  {
    this.error	= erreur;
  }

  public final boolean isSuccess()
  {
    return error==null;
  }

  public final Exception getError()
  {
    return this.error;
  }
}
