/*
 * Maps each property enum constant, by its ordinal, to a case number: year 1, month 2 and day 3,
 * with 0 for every other property.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

class DateFieldMap {
   static final int[] propertyMap;
   static {
      propertyMap = new int[EWDPropriete.values().length];

      // Each NoSuchFieldError is swallowed, so a constant missing from the enum at run time leaves
      // its slot at 0 instead of failing class initialization.
      try {
         propertyMap[EWDPropriete.PROP_ANNEE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         propertyMap[EWDPropriete.PROP_MOIS.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         propertyMap[EWDPropriete.PROP_JOUR.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

   }
}
