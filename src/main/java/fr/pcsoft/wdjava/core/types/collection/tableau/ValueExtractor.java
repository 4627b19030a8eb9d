/*
 * Strategy that maps one array element to the value a projection returns.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

interface ValueExtractor {
    WDObjet extract(WDObjet src);
}
