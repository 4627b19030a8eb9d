/*
 * Supplies WDEmail objects through IWDAllocateur: each call to creerInstance builds a new WDEmail,
 * and the allocator reports WDEmail as its class, type code 111, and not dynamic.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class WDEmailAllocator implements IWDAllocateur
{
  @Override
public WDObjet creerInstance()
  {
    return new WDEmail();
  }

  @Override
public Class getClasseWD()
  {
    return WDEmail.class;
  }

  @Override
public int getTypeWL()
  {
    return 111;
  }
  
  @Override
public boolean isDynamique()
  {
    return false;
  }
}
