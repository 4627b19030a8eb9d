/*
 * Static lookup where only PROP_NOM's ordinal maps to 1. Every other EWDPropriete maps to 0, as
 * does PROP_NOM if the constant is missing.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.EWDPropriete;

 class PropertyIndexMapNom
{
  static final int[] ordinalMap = new int[EWDPropriete.values().length];
  
  static
  {
    try 
    {
      ordinalMap[EWDPropriete.PROP_NOM.ordinal()] = 1;
    }
    catch (NoSuchFieldError _ex) 
    {
    }


  }
}
