package fr.pcsoft.wdjava.core.types.database;

/**
 * A database object that has a name (an HF file or query: HFDatabase).
 */
public interface DatabaseElement extends DatabaseValue
{
	String getName();
}
