/*
 * Visitor built by applyState that sets one state value on every visited control and lets the
 * traversal continue through all children.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import fr.pcsoft.wdjava.ui.ElementUI;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampInstallable;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;

class ChildStateSetter implements ChampVisitor {
    final AbstractSuperChamp superChamp;
    final int state;

    @Override
    public boolean visitFils(ElementUI objet) {
        return true;
    }

    ChildStateSetter(AbstractSuperChamp superChamp, int state) {
        this.superChamp = superChamp;
        this.state = state;
    }

    @Override
    public boolean visitChamp(ChampInstallable champ) {
        ((ChampBase) champ).setEtat(state);
        return true;
    }
}
