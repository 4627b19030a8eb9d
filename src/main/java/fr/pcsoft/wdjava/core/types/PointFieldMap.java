package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PointFieldMap {
   static final int[] propertyMap;
   static {
      propertyMap = new int[EWDPropriete.values().length];

      try {
         propertyMap[EWDPropriete.PROP_X.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         propertyMap[EWDPropriete.PROP_Y.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

   }
}
