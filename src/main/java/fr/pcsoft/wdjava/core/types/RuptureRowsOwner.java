package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Cases of the properties of a combination and of its options (1: the name).
 */
class RuptureRowsOwner {
   static final int[] propertyMap;
   static {
      propertyMap = new int[EWDPropriete.values().length];
      propertyMap[EWDPropriete.PROP_NOM.ordinal()] = 1;
   }
}
