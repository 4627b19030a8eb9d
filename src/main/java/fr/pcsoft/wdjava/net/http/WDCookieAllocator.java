/*
 * Allocator that builds WDCookie objects, either with the no-argument constructor or from a given
 * long value.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDCookieAllocator implements Allocator<WDCookie> {
    @Override
    public WDCookie create() {
        return new WDCookie();
    }

    @Override
    public WDCookie create(long impl) {
        return new WDCookie(impl);
    }
}
