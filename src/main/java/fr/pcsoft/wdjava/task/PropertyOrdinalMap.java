/*
 * Maps three EWDPropriete constants by ordinal to the case numbers 1 to 3; every other property
 * stays 0, and absent constants are skipped.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyOrdinalMap {

	static final int[] ordinals;
	static {
		ordinals = new int[EWDPropriete.values().length];
		try{ordinals[EWDPropriete.PROP_OPTION.ordinal()]=1;}catch(NoSuchFieldError e){}
		try{ordinals[EWDPropriete.PROP_PROCEDURE.ordinal()]=2;}catch(NoSuchFieldError e){}
		try{ordinals[EWDPropriete.PROP_PARAMETRE.ordinal()]=3;}catch(NoSuchFieldError e){}
	}

}
