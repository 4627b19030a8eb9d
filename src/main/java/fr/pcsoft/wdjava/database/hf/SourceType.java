package fr.pcsoft.wdjava.database.hf;

/**
 * Kinds of database objects that the HF context hands out by name (WDHF_Contexte.getValeurBase).
 */
public enum SourceType
{
	connexion,
	sessionde,
	reqd,
	rubriqueBD
}
