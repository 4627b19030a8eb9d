/*
 * Creates WDHTTPReponse objects for the allocator mechanism, passing the long to the constructor
 * when one is given.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class ResponseAllocator implements Allocator<WDHTTPReponse> {

	@Override
	public WDHTTPReponse allocate(long l) {
		return (new WDHTTPReponse(l));
	}

	@Override
	public WDHTTPReponse allocate() {
		return (new WDHTTPReponse());
	}

}
