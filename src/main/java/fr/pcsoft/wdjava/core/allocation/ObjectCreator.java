package fr.pcsoft.wdjava.core.allocation;

/**
 * Creates a WLangage value of one type; each type keeps one in its public static CREATOR field, which
 * WDObjectFactory reads.
 */
public interface ObjectCreator<T> {
	T create();
}
