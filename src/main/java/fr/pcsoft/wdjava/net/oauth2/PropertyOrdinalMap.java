/*
 * Maps EWDPropriete ordinals to case numbers 1 to 7 for switches over the OAuth2 properties, and
 * leaves every other entry at 0. Each assignment has its own try, so a constant missing from the
 * enum at run time skips only that entry.
 */
package fr.pcsoft.wdjava.net.oauth2;

import fr.pcsoft.wdjava.core.EWDPropriete;

// Correspondance entre les propriétés et les cas des switch
class PropertyOrdinalMap {
	/**
	 * Sized from the enum at class load, so every constant's ordinal is a valid index.
	 */
	static final int[] PROPRIETE_INDEX = new int[EWDPropriete.values().length];

	static {
		try {
			PROPRIETE_INDEX[EWDPropriete.PROP_CLIENTID.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			PROPRIETE_INDEX[EWDPropriete.PROP_CLIENTSECRET.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			PROPRIETE_INDEX[EWDPropriete.PROP_PARAMETRESSUPPLEMENTAIRES.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			PROPRIETE_INDEX[EWDPropriete.PROP_SCOPE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			PROPRIETE_INDEX[EWDPropriete.PROP_URLAUTH.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			PROPRIETE_INDEX[EWDPropriete.PROP_URLTOKEN.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			PROPRIETE_INDEX[EWDPropriete.PROP_URLREDIRECTION.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
	}
}
