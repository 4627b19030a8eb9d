/*
 * Builds two ordinal-indexed lookup tables for durations. propertyMap numbers day through
 * millisecond properties 1 to 5. unitMap numbers day through millisecond units 1 to 6, with
 * centisecond placed between second and millisecond.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

class DurationFieldMap {
   /**
    * Indexed by TimeUnit2 ordinals; its numbers are independent of propertyMap's, so the same
    * number can stand for different fields in the two tables.
    */
   static final int[] unitMap;
   static final int[] propertyMap;
   static {
      // Entries not assigned below stay 0, which lets callers tell unmapped properties apart from
      // the mapped cases 1 to 5.
      propertyMap = new int[EWDPropriete.values().length];

      try {
         propertyMap[EWDPropriete.PROP_JOUR.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         propertyMap[EWDPropriete.PROP_HEURE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         propertyMap[EWDPropriete.PROP_MINUTE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         propertyMap[EWDPropriete.PROP_SECONDE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         propertyMap[EWDPropriete.PROP_MILLISECONDE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      // Sized to the unit enum's constant count, so every unit ordinal is in range; units not
      // listed below map to 0.
      unitMap = new int[TimeUnit2.values().length];

      try {
         unitMap[TimeUnit2.DAY.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         unitMap[TimeUnit2.HOUR.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         unitMap[TimeUnit2.MINUTE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         unitMap[TimeUnit2.SECOND.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      // With centisecond at 5, millisecond moves to 6 here, whereas the property table gives
      // millisecond 5.
      try {
         unitMap[TimeUnit2.CENTISECOND.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         unitMap[TimeUnit2.MILLISECOND.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

   }
}
