package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Cases of the properties of a rectangle (1: left, 2: top); the code names no property for its right and bottom sides.
 */
class ProprieteSwitchMap {
   static final int[] ordinalCases;
   static {
      ordinalCases = new int[EWDPropriete.values().length];
      ordinalCases[EWDPropriete.PROP_X.ordinal()] = 1;
      ordinalCases[EWDPropriete.PROP_Y.ordinal()] = 2;
   }
}
