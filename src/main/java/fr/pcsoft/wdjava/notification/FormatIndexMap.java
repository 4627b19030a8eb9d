package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.EWDPropriete;

/** Cas des switch de WDNotificationFormat, par propriété (0 : une propriété de la classe de base). */
class FormatIndexMap {
    static final int[] ordinals = new int[EWDPropriete.values().length];
    static {
        ordinals[EWDPropriete.PROP_TYPE.ordinal()] = 1;
        ordinals[EWDPropriete.PROP_TITRE.ordinal()] = 2;
        ordinals[EWDPropriete.PROP_GRANDEICONE.ordinal()] = 3;
        ordinals[EWDPropriete.PROP_CONTENU.ordinal()] = 4;
        ordinals[EWDPropriete.PROP_MESSAGESECONDAIRE.ordinal()] = 5;
    }
}
