/*
 * Translates a notification-category property into the case number that WDNotificationCategorie
 * switches on, indexed by the property's ordinal.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.EWDPropriete;

/** Cas des switch de WDNotificationCategorie, par propriété (0 : une propriété de la classe de base). */
class CategorieIndexMap {
    /**
     * There is one slot per EWDPropriete constant, sized from values() so that every ordinal is in
     * range. Slots not set below keep Java's default 0; for example, PROP_TITRE gives 0. Adding a
     * property means setting its slot here and adding the matching case.
     */
    static final int[] ordinals = new int[EWDPropriete.values().length];
    static {
        ordinals[EWDPropriete.PROP_IDENTIFIANT.ordinal()] = 1;
        ordinals[EWDPropriete.PROP_NOM.ordinal()] = 2;
        ordinals[EWDPropriete.PROP_DESCRIPTION.ordinal()] = 3;
        ordinals[EWDPropriete.PROP_SON.ordinal()] = 4;
        ordinals[EWDPropriete.PROP_PRIORITE.ordinal()] = 5;
        ordinals[EWDPropriete.PROP_COULEURLED.ordinal()] = 6;
        ordinals[EWDPropriete.PROP_VIBRATION.ordinal()] = 7;
        ordinals[EWDPropriete.PROP_AFFICHAGELED.ordinal()] = 8;
        ordinals[EWDPropriete.PROP_BADGEACTIF.ordinal()] = 9;
        ordinals[EWDPropriete.PROP_VISIBLESURECRANVERROUILLAGE.ordinal()] = 10;
    }
}
