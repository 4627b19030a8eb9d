/*
 * Maps RecordKind ordinals to case numbers: TEXTE 1, URI 2, MEDIA 3, VIDE 4, INCONNU 5. This order
 * differs from RecordTypeAndProprieteMap, so the two arrays are not interchangeable.
 */
package fr.pcsoft.wdjava.nfc;

/**
 * Correspondance entre les ordinaux de RecordKind et les cas de sélection
 */
class RecordTypeSwitchMap
{
    
    static final int[] typeOrdinals = new int[RecordKind.values().length];
    
    static
    {
        {
            typeOrdinals[RecordKind.TEXTE.ordinal()] = 1;
        }
        {
            typeOrdinals[RecordKind.URI.ordinal()] = 2;
        }
        {
            typeOrdinals[RecordKind.MEDIA.ordinal()] = 3;
        }
        {
            typeOrdinals[RecordKind.VIDE.ordinal()] = 4;
        }
        {
            typeOrdinals[RecordKind.INCONNU.ordinal()] = 5;
        }
    }
}
