package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDCookieAllocator implements ObjectCreator<WDCookie> {
    @Override
    public WDCookie create() {
        return new WDCookie();
    }

    @Override
    public WDCookie create(long impl) {
        return new WDCookie(impl);
    }
}
