/*
 * Maps each EWDPropriete ordinal to a slot number: PROP_ADRESSE gets 1, every other property stays
 * 0.
 */
package fr.pcsoft.wdjava.contact.data;

import fr.pcsoft.wdjava.core.EWDPropriete;

class AdresseOnlyIndexMap {
	static final int[] ordinalSlots;

	static {
		ordinalSlots = new int[EWDPropriete.values().length];
		try {
			// If this constant is missing at run time, the error is swallowed and the slot stays
			// 0.
			ordinalSlots[EWDPropriete.PROP_ADRESSE.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
	}
}
