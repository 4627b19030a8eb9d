package fr.pcsoft.wdjava.ui.champs;

public abstract class ChampEtatAbstrait extends ChampBase
{
    /**
     * Applique l'état sur la composante principale.
     * 
     * @param etat
     */
    @Override
    protected void applyState(int etat)
    {
        getCompPrincipal().setEnabled(etat != 4);
    }
}
