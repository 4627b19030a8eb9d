package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.EWDPropriete;

class CharacteristicPropertyMap {
	// Table de correspondance des propriétés utilisée par les switch
	static final int[] switchMap = new int[EWDPropriete.values().length];

	static {
		try {
			switchMap[EWDPropriete.PROP_UUID.ordinal()] = 1;
		} catch(NoSuchFieldError e) {}
		try {
			switchMap[EWDPropriete.PROP_CARACTERISTIQUE.ordinal()] = 2;
		} catch(NoSuchFieldError e) {}
	}
}
