/*
 * Static lookup from EWDPropriete ordinals to case numbers. PROP_FICHIERASSOCIE, PROP_CONTENU,
 * PROP_VALEUR and PROP_NULL map to 1 to 4, and every other property maps to 0. Each entry is
 * guarded, so a missing constant just stays 0.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.EWDPropriete;

 class PropertyIndexMapContent
{
  static final int[] ordinalMap = new int[EWDPropriete.values().length];
  
  static
  {
    try 
    {
      ordinalMap[EWDPropriete.PROP_FICHIERASSOCIE.ordinal()] = 1;
    }
    catch (NoSuchFieldError _ex) 
    {
    }

    try 
    {
      ordinalMap[EWDPropriete.PROP_CONTENU.ordinal()] = 2;
    }
    catch (NoSuchFieldError _ex) 
    {
    }
    try 
    {
      ordinalMap[EWDPropriete.PROP_VALEUR.ordinal()] = 3;
    }
    catch (NoSuchFieldError _ex) 
    {
    }
    try 
    {
      ordinalMap[EWDPropriete.PROP_NULL.ordinal()] = 4;
    }
    catch (NoSuchFieldError _ex) 
    {
    }

  }
}
