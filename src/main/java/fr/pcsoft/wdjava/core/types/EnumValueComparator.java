/*
 * Orders enumeration values by ascending ordinal for sorting.
 */
package fr.pcsoft.wdjava.core.types;

import java.util.Comparator;

class EnumValueComparator implements Comparator<WDEnumeration.EnumValue> {
   final EnumerationIterator iterator;

   EnumValueComparator(EnumerationIterator iterator) {
      this.iterator = iterator;
   }

   @Override
   public int compare(WDEnumeration.EnumValue first, WDEnumeration.EnumValue second) {
      // Subtracting ordinals gives the sign of the order: ordinals 2 and 5 give -3, so the first
      // sorts before the second.
      return first.ordinal - second.ordinal;
   }
}
