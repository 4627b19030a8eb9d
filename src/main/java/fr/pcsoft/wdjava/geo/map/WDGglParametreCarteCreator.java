/*
 * Factory behind WDGglParametreCarte.CREATOR: each create call returns a new instance with default
 * field values.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDGglParametreCarteCreator
  implements ObjectCreator<WDGglParametreCarte>
{
  @Override
  public WDGglParametreCarte create()
  {
    return new WDGglParametreCarte();
  }
}
