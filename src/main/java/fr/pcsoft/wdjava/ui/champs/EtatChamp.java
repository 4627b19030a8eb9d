package fr.pcsoft.wdjava.ui.champs;

/**
 * Interface regroupant les valeurs de l'état interne d'une fenêtre, d'un champ, d'une requête, ...
 *
 */
public interface EtatChamp
{
	public static final int ETAT_CODE_1 = 1;
	
	public static final int ETAT_CODE_2 = 2;
	
	public static final int ETAT_CODE_3 = 3;
	
	public static final int ETAT_CODE_4 = 4;
	
	public static final int ETAT_CODE_5 = 5;
	
    /**
     * @return l'état interne courant (EtatChamp.*).
     */
    public int getEtatInterne();
	
}
