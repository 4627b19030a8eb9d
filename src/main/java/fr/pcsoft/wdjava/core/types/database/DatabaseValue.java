package fr.pcsoft.wdjava.core.types.database;

/**
 * An object of the database layer that the HF context hands out by name (a connection, a file or query, a
 * field: WDHF_Contexte.getValeurBase).
 */
public interface DatabaseValue
{
}
