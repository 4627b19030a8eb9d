/*
 * Container manager bound to a single WDSuperChamp, which getConteneur returns with its concrete
 * type.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import fr.pcsoft.wdjava.ui.champs.ConteneurManager;

class SuperChampManager extends ConteneurManager {
    final WDSuperChamp superChamp;

    SuperChampManager(WDSuperChamp superChamp) {
        this.superChamp = superChamp;
    }

    @Override
    public WDSuperChamp getConteneur() {
        return superChamp;
    }
}
