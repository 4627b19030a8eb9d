/*
 * Creates WDHTTPRequete objects for the allocator mechanism, either with no argument or with the
 * given long.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class RequestAllocator implements Allocator<WDHTTPRequete> {

	@Override
	public WDHTTPRequete allocate() {
		return (new WDHTTPRequete());
	}

	@Override
	public WDHTTPRequete allocate(long l) {
		return (new WDHTTPRequete(l));
	}
}
