/*
 * Maps property enum constants, by ordinal, to case numbers for time fields: hour 1, minute 2,
 * second 3 and millisecond 4, and 0 for every other property.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

class TimeFieldMap {
   static final int[] propertyMap;
   static {
      // Sized to the enum's constant count so any ordinal is in range; the NoSuchFieldError
      // catches below leave a missing constant's slot at 0.
      propertyMap = new int[EWDPropriete.values().length];

      try {
         propertyMap[EWDPropriete.PROP_HEURE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         propertyMap[EWDPropriete.PROP_MINUTE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         propertyMap[EWDPropriete.PROP_SECONDE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         propertyMap[EWDPropriete.PROP_MILLISECONDE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

   }
}
