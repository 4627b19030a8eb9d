package fr.pcsoft.wdjava.ui.champs.superchamp;

import fr.pcsoft.wdjava.ui.ObjetAPCode;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.IChamp;
import fr.pcsoft.wdjava.ui.champs.TraitementParcours;

class ChildStateSetter implements TraitementParcours {
    final AbstractSuperChamp superChamp;
    final int state;

    @Override
    public boolean traiterObjet(ObjetAPCode objet) {
        return true;
    }

    ChildStateSetter(AbstractSuperChamp superChamp, int state) {
        this.superChamp = superChamp;
        this.state = state;
    }

    @Override
    public boolean traiterChamp(IChamp champ) {
        ((ChampBase) champ).setEtat(state);
        return true;
    }
}
