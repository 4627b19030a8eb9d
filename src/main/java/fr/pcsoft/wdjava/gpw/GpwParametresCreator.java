/*
 * Builds empty WDGPWOAuthParametres through the public no-argument constructor; that class keeps
 * one shared instance as CREATOR.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Usine pour {@link WDGPWOAuthParametres}.
 */
final class GpwParametresCreator implements ObjectCreator<WDGPWOAuthParametres> {

    @Override
    public WDGPWOAuthParametres create() {
        return new WDGPWOAuthParametres();
    }
}
