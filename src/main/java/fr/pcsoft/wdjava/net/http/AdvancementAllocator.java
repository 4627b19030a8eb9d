/*
 * Creates WDHTTPAvancement objects for the shared allocator mechanism, either with the no-argument
 * constructor or by passing the long through.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class AdvancementAllocator implements Allocator<WDHTTPAvancement> {

	@Override
	public WDHTTPAvancement allocate() {
		return (new WDHTTPAvancement());
	}

	@Override
	public WDHTTPAvancement allocate(long l) {
		return (new WDHTTPAvancement(l));
	}

}
