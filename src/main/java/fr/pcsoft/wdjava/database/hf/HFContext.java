package fr.pcsoft.wdjava.database.hf;

/**
 * The HF context that a thread or a parallel task works in (the same HF context, WDContexte / WDHF_Contexte).
 */
public interface HFContext extends HFContexte
{
}
