/*
 * Exception type that passes a single message string to the WDBaseException constructor.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

final class WDGeoMapMessage extends WDBaseException
{
  public WDGeoMapMessage(String v)
  {
    super(v);
  }
}
