package fr.pcsoft.wdjava.database.hf.requete.parsing;

/**
 * Options that a query description element can carry (WDDescRequeteWDR.Element.ajouterOption), read by the SQL
 * code generator.
 */
public enum EWDOptionRequete
{
	TRI,
	INDEX_RUB,
	SELECT,
	NOT_IN,
	NOT_BETWEEN,
	NOT_LIKE,
	NOT_NULL,
	LIKE_COMMENCE_PAR,
	LIKE_FINI_PAR,
	LIKE_CONTIENT,
	LIKE_CASE_SENSITIVE,
	TYPE_CAST,
	MATCH_AGAINST_ALL,
	TYPE_SOUS_REQUETE,
	OPERATEUR_SOUS_REQUETE
}
