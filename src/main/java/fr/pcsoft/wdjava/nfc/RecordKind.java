package fr.pcsoft.wdjava.nfc;

/**
 * The kind of a tag record's content.
 */
public enum RecordKind
{
	VIDE,
	TEXTE,
	URI,
	MEDIA,
	INCONNU
}
