/*
 * Maps each EWDPropriete ordinal to a case number for a switch on the property. The five listed
 * properties get 1 to 5, and every other entry stays 0, which matches none of those cases.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.EWDPropriete;

class ProprieteSwitchMap
{
    /**
     * Correspondance entre les ordinaux de EWDPropriete et les cas de sélection
     */
    static final int[] proprieteOrdinals = new int[EWDPropriete.values().length];
    
    static
    {
        {
            proprieteOrdinals[EWDPropriete.PROP_TYPE.ordinal()] = 1;
        }
        {
            proprieteOrdinals[EWDPropriete.PROP_TAILLEMAX.ordinal()] = 2;
        }
        {
            proprieteOrdinals[EWDPropriete.PROP_DONNEE.ordinal()] = 3;
        }
        {
            proprieteOrdinals[EWDPropriete.PROP_IDENTIFIANT.ordinal()] = 4;
        }
        {
            proprieteOrdinals[EWDPropriete.PROP_LECTURESEULE.ordinal()] = 5;
        }
    }
}
