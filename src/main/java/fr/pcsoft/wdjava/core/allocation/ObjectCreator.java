package fr.pcsoft.wdjava.core.allocation;

/**
 * Creates a WLangage value of one type; each type keeps one in its public static CREATOR field, which
 * WDObjectFactory reads.
 */
public interface ObjectCreator<T> {
	default T create() {
		return creer();
	}

	/** The same, under the names some creators use (each creator gives one of the three). */
	default T creer() {
		return createEmpty();
	}

	default T createEmpty() {
		return create();
	}

	/** A value bound to an existing native object (types whose value lives in the native library). */
	default T create(long handle) {
		return createWithHandle(handle);
	}

	/** The same, under the name some creators use; a type without native object ignores the handle. */
	default T createWithHandle(long handle) {
		return create();
	}
}
