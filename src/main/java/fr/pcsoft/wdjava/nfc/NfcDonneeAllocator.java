/*
 * Allocation factory that returns a new WDNFCDonnee on each create call.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class NfcDonneeAllocator
        implements ObjectCreator<WDNFCDonnee>
{
    @Override
    public WDNFCDonnee create()
    {
        return new WDNFCDonnee();
    }
}
