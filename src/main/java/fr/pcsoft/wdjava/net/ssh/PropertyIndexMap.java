/*
 * Builds a lookup table, filled once when the class first loads, that maps the ordinals of seven
 * SSH-related properties to the numbers 1 through 7 and is indexed by a property's ordinal.
 */
package fr.pcsoft.wdjava.net.ssh;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyIndexMap {
    static final int[] propertyIndex;
    static {
        // The array is sized to the enum's constant count, so every ordinal is a valid index, and
        // properties not assigned below keep the default 0.
        propertyIndex = new int[EWDPropriete.values().length];
        try {
            // Each assignment has its own try block, so a NoSuchFieldError for one constant leaves
            // only that entry at 0 while the other entries are still filled.
            propertyIndex[EWDPropriete.PROP_ADRESSE.ordinal()] = 1;
        }
        catch(NoSuchFieldError ex) { }
        try {
            propertyIndex[EWDPropriete.PROP_PORT.ordinal()] = 2;
        }
        catch(NoSuchFieldError ex) { }
        try {
            propertyIndex[EWDPropriete.PROP_UTILISATEUR.ordinal()] = 3;
        }
        catch(NoSuchFieldError ex) { }
        try {
            propertyIndex[EWDPropriete.PROP_MOTDEPASSEUTILISATEUR.ordinal()] = 4;
        }
        catch(NoSuchFieldError ex) { }
        try {
            propertyIndex[EWDPropriete.PROP_CLEPRIVEE.ordinal()] = 5;
        }
        catch(NoSuchFieldError ex) { }
        try {
            propertyIndex[EWDPropriete.PROP_MOTDEPASSECLEPRIVEE.ordinal()] = 6;
        }
        catch(NoSuchFieldError ex) { }
        try {
            propertyIndex[EWDPropriete.PROP_TIMEOUTCONNEXION.ordinal()] = 7;
        }
        catch(NoSuchFieldError ex) { }
     }   
}
