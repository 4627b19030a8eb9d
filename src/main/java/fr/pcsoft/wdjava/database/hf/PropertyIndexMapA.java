/*
 * Static lookup from EWDPropriete ordinals to small case numbers. ordinalMap[p.ordinal()] gives 1
 * to 7 for the seven properties set below and 0 for every other property.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.EWDPropriete;

 class PropertyIndexMapA
{
  /**
   * Sized to the whole enum, so any constant's ordinal is a valid index and unset entries stay 0.
   */
  static final int[] ordinalMap = new int[EWDPropriete.values().length];
  
  static
  {
    // Each assignment has its own try. If a constant is missing from EWDPropriete at run time, the
    // NoSuchFieldError skips only that entry, which stays 0.
    try 
    {
      ordinalMap[EWDPropriete.PROP_INALTERABLE.ordinal()] = 1;
    }
    catch (NoSuchFieldError _ex) 
    {
    }

    try 
    {
      ordinalMap[EWDPropriete.PROP_CRYPTAGEFIC.ordinal()] = 2;
    }
    catch (NoSuchFieldError _ex) 
    {
    }
    try 
    {
      ordinalMap[EWDPropriete.PROP_CRYPTAGEMMO.ordinal()] = 3;
    }
    catch (NoSuchFieldError _ex) 
    {
    }
    try 
    {
      ordinalMap[EWDPropriete.PROP_CRYPTAGENDX.ordinal()] = 4;
    }
    catch (NoSuchFieldError _ex) 
    {
    }
    try 
    {
      ordinalMap[EWDPropriete.PROP_REPERTOIRE.ordinal()] = 5;
    }
    catch (NoSuchFieldError _ex) 
    {
    }
    try 
    {
      ordinalMap[EWDPropriete.PROP_NOM.ordinal()] = 6;
    }
    catch (NoSuchFieldError _ex) 
    {
    }
    try 
    {
      ordinalMap[EWDPropriete.PROP_TYPE.ordinal()] = 7;
    }
    catch (NoSuchFieldError _ex) {
    }

  }
}
