/*
 * Allocation factory that returns a new WDNFCTag on each create call.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class NfcTagAllocator
        implements ObjectCreator<WDNFCTag>
{
    @Override
    public WDNFCTag create()
    {
        return new WDNFCTag();
    }
}
