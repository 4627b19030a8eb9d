/*
 * Extracts a value by asking each source object for one fixed EWDPropriete through getProp; the
 * stored array reference is not used during extraction.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

class PropertyExtractor implements ValueExtractor {
    final TableauBase tableau;
    final EWDPropriete propriete;

    PropertyExtractor(TableauBase tab, EWDPropriete prop) {
        this.tableau = tab;
        this.propriete = prop;
    }

    @Override
    public WDObjet extract(WDObjet src) {
        return src.getProp(propriete);
    }
}
