package fr.pcsoft.wdjava.core.allocation;

/**
 * Creates a WLangage value of one type; each type keeps one in its public static CREATOR field, which
 * WDObjectFactory reads.
 */
public interface ObjectCreator<T> {
	default T create() {
		return creer();
	}

	/** The same, under the name some creators use (each creator gives one of the two). */
	default T creer() {
		return create();
	}
}
