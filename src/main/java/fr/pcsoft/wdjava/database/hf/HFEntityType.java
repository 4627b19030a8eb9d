package fr.pcsoft.wdjava.database.hf;

/**
 * Kinds of HF objects.
 */
public enum HFEntityType
{
	CONNEXION,
	FICHIER,
	REQUETE,
	RUBRIQUE
}
