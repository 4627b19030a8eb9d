/*
 * Builds, at class load, a table from EWDPropriete ordinals to the indices 1 to 8 for eight image
 * properties; every other property maps to 0. Each entry catches NoSuchFieldError, so an absent
 * constant leaves its slot at 0.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.EWDPropriete;

/* Generated code */
class PropertyIndexMap{static final int[] indices=new int[EWDPropriete.values().length];static{try{indices[EWDPropriete.PROP_VALIDE.ordinal()] = 1;}catch(NoSuchFieldError e){}
try{indices[EWDPropriete.PROP_HAUTEUR.ordinal()] = 2;}catch(NoSuchFieldError e){}
try{indices[EWDPropriete.PROP_LARGEUR.ordinal()] = 3;}catch(NoSuchFieldError e){}
try{indices[EWDPropriete.PROP_BITPARPIXEL.ordinal()] = 4;}catch(NoSuchFieldError e){}
try{indices[EWDPropriete.PROP_AVECALPHA.ordinal()] = 5;}catch(NoSuchFieldError e){}
try{indices[EWDPropriete.PROP_IMAGE.ordinal()] = 6;}catch(NoSuchFieldError e){}
try{indices[EWDPropriete.PROP_COULEURREMPLISSAGE.ordinal()] = 7;}catch(NoSuchFieldError e){}
try{indices[EWDPropriete.PROP_ECHELLEDESSIN.ordinal()] = 8;}catch(NoSuchFieldError e){}
}}
