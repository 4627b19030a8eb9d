/*
 * Factory that builds a new WDContexte on each create call.
 */
package fr.pcsoft.wdjava.core.context;

final class WDContexteCreator implements WDContexteFactory<WDContexte> {

	@Override
	public WDContexte create() {
		return new WDContexte();
	}

}
