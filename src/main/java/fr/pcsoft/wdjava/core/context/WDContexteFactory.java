package fr.pcsoft.wdjava.core.context;

/**
 * Creates a context; each context class keeps one in a public static field that the manager reads.
 */
public interface WDContexteFactory<T extends WDContexteBase> {
	T create();
}
