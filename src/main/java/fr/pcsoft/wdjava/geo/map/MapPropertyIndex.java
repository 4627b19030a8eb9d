/*
 * Maps each EWDPropriete ordinal to the case number used by WDMarqueur's property switches:
 * description 1, position 2, click action 3, alignment 4, name 5. Every other property keeps 0 and
 * falls to the default branch.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;

class MapPropertyIndex
{
  static final int[] indices = new int[EWDPropriete.values().length];
  
  static
  {
    // Each assignment has its own try, so a constant missing from the enum at run time leaves only
    // that slot at 0.
    try
    {
      indices[EWDPropriete.PROP_DESCRIPTION.ordinal()] = 1;
    }
    catch (NoSuchFieldError localNoSuchFieldError1) {}
    try
    {
      indices[EWDPropriete.PROP_POSITION.ordinal()] = 2;
    }
    catch (NoSuchFieldError localNoSuchFieldError2) {}
    try
    {
      indices[EWDPropriete.PROP_ACTIONCLIC.ordinal()] = 3;
    }
    catch (NoSuchFieldError localNoSuchFieldError3) {}
    try
    {
      indices[EWDPropriete.PROP_ALIGNEMENT.ordinal()] = 4;
    }
    catch (NoSuchFieldError localNoSuchFieldError4) {}
    try
    {
      indices[EWDPropriete.PROP_NOM.ordinal()] = 5;
    }
    catch (NoSuchFieldError localNoSuchFieldError5) {}
  }
}
