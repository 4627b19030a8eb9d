/*
 * Factory whose create builds a new, separate HTTP context on every call.
 */
package fr.pcsoft.wdjava.core.context;

final class WDContexteHTTPCreator implements WDContexteFactory<WDContexteHTTP> {

	@Override
	public WDContexteHTTP create() {
		return new WDContexteHTTP();
	}

}
