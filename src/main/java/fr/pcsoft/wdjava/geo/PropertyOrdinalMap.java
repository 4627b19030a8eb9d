/*
 * Maps each property enum ordinal to a small local code so callers can branch on it. The listed
 * location properties get codes 1 to 12, and every other property keeps 0. Each assignment sits in
 * its own try, so a constant absent from the enum at run time throws NoSuchFieldError, leaves that
 * slot 0 and does not stop the remaining entries.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.EWDPropriete;

/*package*/ class PropertyOrdinalMap {
	/**
	 * Sized to the enum at class load, so every ordinal is a valid index.
	 */
	static final int[] PROPERTY_ORDINAL_MAP = new int[ EWDPropriete.values().length ];
	
	static {
		try {
			PROPERTY_ORDINAL_MAP[EWDPropriete.PROP_LATITUDE.ordinal()] = 1;
		} catch (NoSuchFieldError ex) { }
		
		try {
			PROPERTY_ORDINAL_MAP[EWDPropriete.PROP_LONGITUDE.ordinal()] = 2;
		} catch (NoSuchFieldError ex) { }
		
		try {
			PROPERTY_ORDINAL_MAP[EWDPropriete.PROP_DIRECTION.ordinal()] = 3;
		} catch (NoSuchFieldError ex) { }
		
		try {
			PROPERTY_ORDINAL_MAP[EWDPropriete.PROP_PRECISION.ordinal()] = 4;
		} catch (NoSuchFieldError ex) { }
		
		try {
			PROPERTY_ORDINAL_MAP[EWDPropriete.PROP_VITESSE.ordinal()] = 5;
		} catch (NoSuchFieldError ex) { }
		
		try {
			PROPERTY_ORDINAL_MAP[EWDPropriete.PROP_DATEMESURE.ordinal()] = 6;
		} catch (NoSuchFieldError ex) { }
		
		try {
			PROPERTY_ORDINAL_MAP[EWDPropriete.PROP_ALTITUDEVALIDE.ordinal()] = 7;
		} catch (NoSuchFieldError ex) { }
		
		try {
			PROPERTY_ORDINAL_MAP[EWDPropriete.PROP_DIRECTIONVALIDE.ordinal()] = 8;
		} catch (NoSuchFieldError ex) { }
		
		try {
			PROPERTY_ORDINAL_MAP[EWDPropriete.PROP_PRECISIONVALIDE.ordinal()] = 9;
		} catch (NoSuchFieldError ex) { }
		
		try {
			PROPERTY_ORDINAL_MAP[EWDPropriete.PROP_VITESSEVALIDE.ordinal()] = 10;
		} catch (NoSuchFieldError ex) { }
		
		try {
			PROPERTY_ORDINAL_MAP[EWDPropriete.PROP_POSITIONVALIDE.ordinal()] = 11;
		} catch (NoSuchFieldError ex) { }
		
		try {
			PROPERTY_ORDINAL_MAP[EWDPropriete.PROP_ALTITUDE.ordinal()] = 12;
		} catch (NoSuchFieldError ex) { }
	}
}
