/*
 * Maps the ordinal of each EWDPropriete constant listed in the static block to a case number from
 * 1 to 8. Code can then switch on propertyIndex[prop.ordinal()] instead of on the enum. The table
 * is filled once, when the class loads.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Association entre les constantes propriétés de l'enum et un index
 * afin de pouvoir réaliser un switch rapide (utilisation d'un tableau d'association).
 */
class PropertyOrdinalMap {
   /**
    * Sized to the enum's constant count at load time, so every ordinal is a valid index. A
    * constant without an entry reads 0, which a switch falls through to its default.
    */
   static final int[] propertyIndex = new int[EWDPropriete
         .values().length];

   static {
      // Each assignment has its own try, so a NoSuchFieldError for a constant missing from the
      // EWDPropriete loaded at run time skips only that entry and leaves its slot at 0.
      try {
         propertyIndex[EWDPropriete.PROP_COULEURFOND.ordinal()] = 1;
      } catch (NoSuchFieldError localNoSuchFieldError1) {
      }
      try {
         propertyIndex[EWDPropriete.PROP_COULEURFONDTITRE.ordinal()] = 2;
      } catch (NoSuchFieldError localNoSuchFieldError2) {
      }
      try {
         propertyIndex[EWDPropriete.PROP_POLICENOM.ordinal()] = 3;
      } catch (NoSuchFieldError localNoSuchFieldError3) {
      }
      try {
         propertyIndex[EWDPropriete.PROP_POLICETAILLE.ordinal()] = 4;
      } catch (NoSuchFieldError localNoSuchFieldError4) {
      }
      try {
         propertyIndex[EWDPropriete.PROP_POLICEGRAS.ordinal()] = 5;
      } catch (NoSuchFieldError localNoSuchFieldError5) {
      }
      try {
         propertyIndex[EWDPropriete.PROP_POLICEITALIQUE.ordinal()] = 6;
      } catch (NoSuchFieldError localNoSuchFieldError6) {
      }
      try {
         propertyIndex[EWDPropriete.PROP_POLICESOULIGNEE.ordinal()] = 7;
      } catch (NoSuchFieldError localNoSuchFieldError7) {
      }
      try {
         propertyIndex[EWDPropriete.PROP_POLICEBARREE.ordinal()] = 8;
      } catch (NoSuchFieldError localNoSuchFieldError8) {
      }
   }
}
