/*
 * Static shortcuts that resolve the calling thread's manager through WDContexteManager.getCurrent,
 * then look a context up by class or create it on first use.
 */
package fr.pcsoft.wdjava.core.context;

public class WDAppelContexte {
	public static final <T extends WDContexteBase> T getContexte(Class<T> clazz) {
		return WDContexteManager.getCurrent().find(clazz);
	}

	public static final <T extends WDContexteBase> T getOrCreateContexte(Class<T> clazz) {
		return WDContexteManager.getCurrent().getOrCreate(clazz);
	}

	public static final WDContexte getContexte() {
		return WDContexteManager.getCurrent().getOrCreate(WDContexte.class);
	}
}
