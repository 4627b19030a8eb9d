/*
 * Holds two switch maps, one turning RecordKind ordinals into case numbers and one doing the same
 * for EWDPropriete ordinals. VIDE, TEXTE, URI, MEDIA and INCONNU get 1 to 5 in that order. The
 * type, MIME type, language and content properties get 1 to 4, and unlisted properties keep 0. The
 * kind numbering differs from RecordTypeSwitchMap, so each array only fits the switch written
 * against it.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.EWDPropriete;

class RecordTypeAndProprieteMap
{
    /**
     * Correspondance entre les ordinaux de RecordKind et les cas de sélection
     */
    static final int[] typeOrdinals = new int[RecordKind.values().length];
    /**
     * Correspondance entre les ordinaux de EWDPropriete et les cas de sélection
     */
    static final int[] proprieteOrdinals = new int[EWDPropriete.values().length];
    
    static
    {
        {
            typeOrdinals[RecordKind.VIDE.ordinal()] = 1;
        }
        {
            typeOrdinals[RecordKind.TEXTE.ordinal()] = 2;
        }
        {
            typeOrdinals[RecordKind.URI.ordinal()] = 3;
        }
        {
            typeOrdinals[RecordKind.MEDIA.ordinal()] = 4;
        }
        {
            typeOrdinals[RecordKind.INCONNU.ordinal()] = 5;
        }
        {
            proprieteOrdinals[EWDPropriete.PROP_TYPE.ordinal()] = 1;
        }
        {
            proprieteOrdinals[EWDPropriete.PROP_TYPEMIME.ordinal()] = 2;
        }
        {
            proprieteOrdinals[EWDPropriete.PROP_LANGUE.ordinal()] = 3;
        }
        {
            proprieteOrdinals[EWDPropriete.PROP_CONTENU.ordinal()] = 4;
        }
    }
}
