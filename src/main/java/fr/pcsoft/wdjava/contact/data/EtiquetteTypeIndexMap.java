/*
 * Maps EWDPropriete ordinals to slot numbers: PROP_ETIQUETTE to 1, PROP_TYPE to 2, and every other
 * property to 0.
 */
package fr.pcsoft.wdjava.contact.data;

import fr.pcsoft.wdjava.core.EWDPropriete;

class EtiquetteTypeIndexMap {
	static final int[] ordinalSlots;

	static {
		ordinalSlots = new int[EWDPropriete.values().length];
		try {
			ordinalSlots[EWDPropriete.PROP_ETIQUETTE.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}
		// Each constant has its own try, so one missing constant does not stop the other from
		// getting its slot.
		try {
			ordinalSlots[EWDPropriete.PROP_TYPE.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}
	}
}
