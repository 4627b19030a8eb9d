/*
 * Translates EWDPropriete ordinals into the case numbers 1 to 4 that KeyedPropertyObject branches
 * on; every unlisted property keeps the default 0.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;

class ProprieteOrdinalMap {
    static final int[] ordinalMap = new int[EWDPropriete.values().length];

    static {
        // A constant absent at run time raises NoSuchFieldError; catching it leaves that case at
        // 0.
        try {
            ordinalMap[EWDPropriete.PROP_VALEUR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_OCCURRENCE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[EWDPropriete.PROP_EXISTE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
