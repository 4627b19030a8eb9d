/*
 * Child manager for a layout field: getOwner returns the WDChampDisposition passed in, which
 * creates this manager in its constructor and hands it child lookups, visits, saving and
 * restoring.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.FilsManager;

class DispositionManager extends FilsManager {
    final WDChampDisposition disposition;

    @Override
    public ChampBase getOwner() {
        return disposition;
    }

    DispositionManager(WDChampDisposition disposition) {
        this.disposition = disposition;
    }
}
