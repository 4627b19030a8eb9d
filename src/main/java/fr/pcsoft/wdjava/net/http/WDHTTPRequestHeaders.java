/*
 * Exposes the header property of a WDHTTPRequete as a non-static collection of WDChaine elements.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniPropertyCollection;
import fr.pcsoft.wdjava.core.types.WDChaine;

class WDHTTPRequestHeaders extends JniPropertyCollection {
    final WDHTTPRequete owner;

    WDHTTPRequestHeaders(WDHTTPRequete requete) {
        super(requete);
        this.owner = requete;
    }

    @Override
    public Class getElementClass() {
        return WDChaine.class;
    }

    @Override
    protected int getFieldId() {
        // The field id is looked up on the owning request each time it is needed, through its
        // index for PROP_ENTETE.
        return this.owner.getPropertyIndex(EWDPropriete.PROP_ENTETE);
    }

    @Override
    public int getElementType() {
        return WDChaine.getTypeId();
    }

    @Override
    protected boolean isStatic() {
        return false;
    }
}
