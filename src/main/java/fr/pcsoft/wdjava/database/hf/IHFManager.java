package fr.pcsoft.wdjava.database.hf;

/**
 * The static entry points of the HF layer (WDHF_Manager).
 */
public interface IHFManager
{
}
