package fr.pcsoft.wdjava.database.hf;

/**
 * An item of an HF file or query that can be found by its name (HFDatabase.getRelation): a field.
 */
public interface HFItem
{
}
