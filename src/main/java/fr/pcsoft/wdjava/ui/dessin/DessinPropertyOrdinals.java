/*
 * Maps each EWDPropriete ordinal to a number from 1 to 9 for the drawing and image properties,
 * PROP_LARGEUR through PROP_ECHELLEDESSIN, and 0 for all other constants.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.EWDPropriete;

class DessinPropertyOrdinals {
   /**
    * Built once at class load with one slot per constant; entries that are never set keep Java's
    * default 0.
    */
   static final int[] ordinals = new int[EWDPropriete.values().length];

   static {
      // Each assignment is guarded alone, so a constant missing at run time skips only its own
      // entry instead of failing class initialisation.
      try {
         ordinals[EWDPropriete.PROP_LARGEUR.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_HAUTEUR.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_VALIDE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_AVECALPHA.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_BITPARPIXEL.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_PIXEL.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_COULEURREMPLISSAGE.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_IMAGE.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_ECHELLEDESSIN.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
      }

   }
}
