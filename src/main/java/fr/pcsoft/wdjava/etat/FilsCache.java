/*
 * Caches a report's child objects by numeric id, holding values through weak references in a
 * HashMap and filling entries from the owning WDEtat's getFils(long) lookup.
 */
package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.utils.WeakValueCache;
import fr.pcsoft.wdjava.ui.ObjetFils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class FilsCache extends WeakValueCache<Long, ObjetFils>
{
  final WDEtat etat;

  FilsCache( WDEtat pEtat )
  {
    super();
    etat = pEtat;
  }

  @Override
  protected Map<Long, WeakReference<ObjetFils>> createMap()
  {
    return new HashMap<Long, WeakReference<ObjetFils>>();
  }

  @Override
  protected ObjetFils createValue( Long pKey )
  {
    // Unboxing the Long key means a null key throws NullPointerException here.
    return etat.getFils( pKey.longValue() );
  }
}
