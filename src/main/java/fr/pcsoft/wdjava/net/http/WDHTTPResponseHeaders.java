/*
 * Exposes the header property of a WDHTTPReponse as a non-static collection of WDChaine elements.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniPropertyCollection;
import fr.pcsoft.wdjava.core.types.WDChaine;

class WDHTTPResponseHeaders extends JniPropertyCollection {
    final WDHTTPReponse owner;

    @Override
    public Class getElementClass() {
        return WDChaine.class;
    }

    WDHTTPResponseHeaders(WDHTTPReponse reponse) {
        super(reponse);
        this.owner = reponse;
    }

    @Override
    public int getElementType() {
        return WDChaine.getTypeId();
    }

    @Override
    protected int getFieldId() {
        // The field id is looked up on the owning response each time it is needed, through its
        // index for PROP_ENTETE.
        return this.owner.getPropertyIndex(EWDPropriete.PROP_ENTETE);
    }

    @Override
    protected boolean isStatic() {
        return false;
    }
}
