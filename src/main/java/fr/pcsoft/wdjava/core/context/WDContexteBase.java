package fr.pcsoft.wdjava.core.context;

/**
 * A context that the call-context manager keeps per thread (WDContexte, HF contexts, string and math contexts...).
 */
public interface WDContexteBase {

	/** Frees what the context holds. */
	void release();

	/**
	 * The context to use in another thread: this one when it can be shared, else a copy.
	 * @param partage true when the other thread runs for this one (it may share the context)
	 */
	WDContexteBase derive(boolean partage);

	/** The same as release (the name some holders use). */
	default void close() {
		release();
	}
}
