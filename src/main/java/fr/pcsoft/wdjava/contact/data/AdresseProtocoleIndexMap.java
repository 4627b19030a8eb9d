/*
 * Maps EWDPropriete ordinals to slot numbers: PROP_ADRESSE to 1, PROP_PROTOCOLE to 2, and every
 * other property to 0.
 */
package fr.pcsoft.wdjava.contact.data;

import fr.pcsoft.wdjava.core.EWDPropriete;

class AdresseProtocoleIndexMap {
	static final int[] ordinalSlots;

	static {
		ordinalSlots = new int[EWDPropriete.values().length];
		try {
			ordinalSlots[EWDPropriete.PROP_ADRESSE.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
		// Each constant has its own try, so a missing PROP_ADRESSE does not stop PROP_PROTOCOLE
		// from getting slot 2.
		try {
			ordinalSlots[EWDPropriete.PROP_PROTOCOLE.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}
	}
}
