/*
 * Factory whose create call returns a new WDAuthToken each time.
 */
package fr.pcsoft.wdjava.net.oauth2;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/* package-private */final class WDAuthTokenAllocator
		implements ObjectCreator<WDAuthToken> {

	@Override
	public WDAuthToken create() {
		return new WDAuthToken();
	}
}
