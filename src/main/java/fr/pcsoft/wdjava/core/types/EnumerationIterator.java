/*
 * Drives a loop over the values of an enumeration. The constructor uses reflection to collect the
 * public static EnumValue fields of the enumeration's runtime class, sorts them by ordinal,
 * ascending or descending, and keeps only one value per ordinal. testParcours then moves a cursor
 * forward, which starts before the first entry, and updates the optional counter and key objects.
 * getVariableParcours and getElementCourant read the entry under the cursor, reset moves the
 * cursor back, and release empties the list.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.LinkedList;

class EnumerationIterator implements IWDParcours {
   final WDEnumeration enumeration;
   final boolean bSensParcoursAsc;
   final WDObjet compteur;
   private LinkedList<WDEnumeration.EnumValue> entries;
   private int index;
   final WDObjet cle;

   @Override
   public boolean testParcours() {
      // Because the cursor starts at -1, the first call moves to entry 0; on an empty list that
      // first call already returns false.
      ++this.index;
      if (this.index >= 0 && this.index < this.entries.size()) {
         if (this.compteur != null) {
            // The counter and the key both receive the same value, derived from the cursor by
            // ValueConverter.incrementIfNonNegative.
            this.compteur.setValeur(ValueConverter.incrementIfNonNegative(this.index));
         }

         if (this.cle != null) {
            this.cle.setValeur(ValueConverter.incrementIfNonNegative(this.index));
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public void finParcours() {
   }

   @Override
   public WDObjet getSource() {
      return this.enumeration;
   }

   @Override
   public Object getElementCourant() {
      return this.getVariableParcours();
   }

   EnumerationIterator(WDEnumeration enumeration, boolean bSensParcoursAsc, WDObjet compteur, WDObjet cle) throws Error {
      this.enumeration = enumeration;
      this.bSensParcoursAsc = bSensParcoursAsc;
      this.compteur = compteur;
      this.cle = cle;
      // -1 marks the position before the first entry; reading the current element before a
      // successful testParcours would make LinkedList.get throw.
      this.index = -1;
      this.entries = new LinkedList<>();

      // Any exception from reflection or from field access is caught at the end, leaving the list
      // as it was built up to that point.
      try {
         // getFields returns only public fields, inherited ones included, so non-public values
         // never enter the walk.
         Field[] fields = this.enumeration.getClass().getFields();
         int fieldCount = fields.length;

         for(int fieldIndex = 0; fieldIndex < fieldCount; ++fieldIndex) {
            Field field = fields[fieldIndex];

            try {
               if (!Modifier.isStatic(field.getModifiers())) {
                  continue;
               }

               if (field.getType() != WDEnumeration.EnumValue.class) {
                  continue;
               }
            } catch (Exception e) {
               throw e;
            }

            // Passing null works because only static fields reach this line.
            WDEnumeration.EnumValue value = (WDEnumeration.EnumValue)field.get((Object)null);

            try {
               if (this.bSensParcoursAsc) {
                  this.entries.addLast(value);
               } else {
                  this.entries.addFirst(value);
               }
            } catch (Exception e) {
               throw e;
            }
         }

         // Collections.sort is stable, so among equal ordinals the insertion order set just above
         // decides which value comes first.
         Collections.sort(this.entries, this.bSensParcoursAsc ? new EnumValueComparator(this) : Collections.reverseOrder(new EnumValueComparator(this)));

         // drop values sharing the same ordinal
         for(int i = this.entries.size() - 1; i >= 1; --i) {
            try {
               if (this.entries.get(i).ordinal == this.entries.get(i - 1).ordinal) {
                  this.entries.remove(i);
               }
            } catch (Exception e) {
               throw e;
            }
         }

      } catch (Exception e) {
      }
   }

   @Override
   public WDObjet getVariableParcours() {
      // Returns the entry under the cursor, valid only after testParcours has returned true.
      return this.entries.get(this.index);
   }

   @Override
   public int getIndex() {
      return this.index;
   }

   @Override
   public void release() {
      // After clearing, testParcours returns false on its next call because the list is empty.
      if (this.entries != null) {
         this.entries.clear();
      }

   }

   @Override
   public void reset() {
      // Only the cursor is rewound; the collected and sorted entries are kept for the next walk.
      this.index = -1;
   }
}
