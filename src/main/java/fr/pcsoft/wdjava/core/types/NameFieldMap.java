package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

class NameFieldMap {
   static final int[] propertyMap;
   static {
      propertyMap = new int[EWDPropriete.values().length];

      try {
         propertyMap[EWDPropriete.PROP_NOM.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

   }
}
