package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class AdvancementAllocator implements ObjectCreator<WDHTTPAvancement> {

	@Override
	public WDHTTPAvancement allocate() {
		return (new WDHTTPAvancement());
	}

	@Override
	public WDHTTPAvancement allocate(long l) {
		return (new WDHTTPAvancement(l));
	}

}
