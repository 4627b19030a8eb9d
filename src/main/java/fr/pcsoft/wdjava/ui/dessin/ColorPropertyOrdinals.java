/*
 * Maps each EWDPropriete ordinal to a small number: 1 to 8 for the colour properties from
 * PROP_COULEUR to PROP_LUMINOSITE, and 0 for every other constant.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.EWDPropriete;

class ColorPropertyOrdinals {
   /**
    * Sized from values(), so every constant's ordinal indexes within range.
    */
   static final int[] ordinals = new int[EWDPropriete.values().length];

   static {
      // Separate try blocks let a constant that is absent at run time fail alone with
      // NoSuchFieldError, leaving its entry at 0.
      try {
         ordinals[EWDPropriete.PROP_COULEUR.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_ROUGE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_VERT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_BLEU.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_OPACITE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_TEINTE.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_SATURATION.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinals[EWDPropriete.PROP_LUMINOSITE.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }

   }
}
