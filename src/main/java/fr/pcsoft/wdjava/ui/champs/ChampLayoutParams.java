package fr.pcsoft.wdjava.ui.champs;

import android.view.ViewGroup;

/**
 * Paramètres de layout des champs.
 */
public class ChampLayoutParams extends ViewGroup.LayoutParams
{
	//Valeur non définie
    private static final int UNSET = -1;

    /**
     * Etat du champ (visible ou non).
     */
    public boolean visible = false;

    /**
     * Poids du champ.
     */
    public int weight = 0;

    int columnSpan = 0;
    int rowSpan = 0;

    int gravity = UNSET;
    
    /**
     * Indicateur de position "fixe".
     */
    boolean fixed = false;
    
    public ChampLayoutParams(int w, int h) {
        super(w, h);
    }
}
