package fr.pcsoft.wdjava.core.types.database;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Base of the values of the database layer: a data source (an HF file, a query, a data source variable) or one
 * of its fields. The value of the object is its current value (a field) or itself (a source).
 */
public abstract class DatabaseSource extends WDObjet implements DatabaseValue
{
}
