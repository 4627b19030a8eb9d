/*
 * Maps the ordinals of the EWDPropriete token properties to case numbers 1 to 6 so code can switch
 * on a property. Other properties keep 0, and a property missing at run time is skipped through
 * the caught NoSuchFieldError.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.core.EWDPropriete;

class SaisiePropertyMap
{
	 static final int[] propertyOrdinals = new int[EWDPropriete.values().length];
	    static
	    {
	        try {propertyOrdinals[EWDPropriete.PROP_JETONAUTORISEDOUBLON.ordinal()] = 1;} catch (NoSuchFieldError e) {}
	        try {propertyOrdinals[EWDPropriete.PROP_JETONSUPPRIMABLE.ordinal()] = 2;} catch (NoSuchFieldError e) {}
	        try {propertyOrdinals[EWDPropriete.PROP_JETONLISTESEPARATEUR.ordinal()] = 3;} catch (NoSuchFieldError e) {}
	        try {propertyOrdinals[EWDPropriete.PROP_JETONSAISIEENCOURS.ordinal()] = 4;} catch (NoSuchFieldError e) {}
	        try {propertyOrdinals[EWDPropriete.PROP_JETON.ordinal()] = 5;} catch (NoSuchFieldError e) {}
	        try {propertyOrdinals[EWDPropriete.PROP_JETONACTIF.ordinal()] = 6;} catch (NoSuchFieldError e) {}
	    }
}
