/*
 * Maps each property enum constant, by ordinal, to a case number for date-time fields: year 1,
 * month 2, day 3, hour 4, minute 5, second 6 and millisecond 7.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

class DateTimeFieldMap {
   static final int[] propertyMap;
   static {
      // The array is sized to the enum's constant count, so any ordinal indexes within range, and
      // any property not set below keeps the default 0.
      propertyMap = new int[EWDPropriete.values().length];

      // Swallowing NoSuchFieldError lets a constant absent from the enum at run time leave its
      // slot at 0 while the remaining entries are still filled.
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

      try {
         propertyMap[EWDPropriete.PROP_HEURE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         propertyMap[EWDPropriete.PROP_MINUTE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         propertyMap[EWDPropriete.PROP_SECONDE.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
         propertyMap[EWDPropriete.PROP_MILLISECONDE.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

   }
}
